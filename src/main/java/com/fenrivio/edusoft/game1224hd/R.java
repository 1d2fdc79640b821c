package com.fenrivio.edusoft.game1224hd;

/** 自动生成的类
 *  includes auto-generated resource IDs.
 */
public final class R {

	public static final class raw {
		public static final int correct = 0x7f050000;
		public static final int hfgm_0 = 0x7f050001;
		public static final int hfgm_1 = 0x7f050002;
		public static final int hfgm_10 = 0x7f050003;
		public static final int hfgm_11 = 0x7f050004;
		public static final int hfgm_12 = 0x7f050005;
		public static final int hfgm_13 = 0x7f050006;
		public static final int hfgm_14 = 0x7f050007;
		public static final int hfgm_15 = 0x7f050008;
		public static final int hfgm_16 = 0x7f050009;
		public static final int hfgm_17 = 0x7f05000a;
		public static final int hfgm_18 = 0x7f05000b;
		public static final int hfgm_2 = 0x7f05000c;
		public static final int hfgm_3 = 0x7f05000d;
		public static final int hfgm_4 = 0x7f05000e;
		public static final int hfgm_5 = 0x7f05000f;
		public static final int hfgm_6 = 0x7f050010;
		public static final int hfgm_7 = 0x7f050011;
		public static final int hfgm_8 = 0x7f050012;
		public static final int hfgm_9 = 0x7f050013;
		public static final int turn_page = 0x7f050014;
		public static final int wrong = 0x7f050015;
	}
	
	public static final class style{
		public static final int normalText = 0x7f080000;
	}
	
	public static final class id{
		public static final int adLayout = 0x7f090001;
		public static final int imageView = 0x7f090000;
		public static final int next = 0x7f090003;
		public static final int previous = 0x7f090002;
	}
	
	public static final class layout{
		public static final int play = 0x7f030000;
	}
	
	public static final class string{
		public static final int app_name = 0x7f070000;
		public static final int hello = 0x7f070004;
		public static final int leftimg = 0x7f070006;
		public static final int rightimg = 0x7f070007;
		public static final int software_type = 0x7f070001;
		public static final int story_name = 0x7f070003;
		public static final int swId = 0x7f070002;
		public static final int xmllayout = 0x7f070005;
	}
	
	public static final class drawable{
		public static final int correct = 0x7f020000;
		public static final int hfgm_0 = 0x7f020001;
		public static final int hfgm_1 = 0x7f020002;
		public static final int hfgm_10 = 0x7f020003;
		public static final int hfgm_11 = 0x7f020004;
		public static final int hfgm_12 = 0x7f020005;
		public static final int hfgm_13 = 0x7f020006;
		public static final int hfgm_14 = 0x7f020007;
		public static final int hfgm_15 = 0x7f020008;
		public static final int hfgm_16 = 0x7f020009;
		public static final int hfgm_17 = 0x7f02000a;
		public static final int hfgm_18 = 0x7f02000b;
		public static final int hfgm_19 = 0x7f02000c;
		public static final int hfgm_2 = 0x7f02000d;
		public static final int hfgm_3 = 0x7f02000e;
		public static final int hfgm_4 = 0x7f02000f;
		public static final int hfgm_5 = 0x7f020010;
		public static final int hfgm_6 = 0x7f020011;
		public static final int hfgm_7 = 0x7f020012;
		public static final int hfgm_8 = 0x7f020013;
		public static final int hfgm_9 = 0x7f020014;
		public static final int home = 0x7f020015;
		public static final int ic_launcher = 0x7f020016;
		public static final int icon = 0x7f020017;
		public static final int img_icon = 0x7f020018;
		public static final int left = 0x7f020019;
		public static final int listview_bg = 0x7f02001a;
		public static final int right = 0x7f02001b;
		public static final int wrong = 0x7f02001c;
	};
	
	public static final class color {
		public static final int simiple_button_color = 0x7f060000;
		public static final int link_color = 0x7f060001;
		public static final int listview_text = 0x7f060002;
	};
	
	public static final class anim {
		public static final int left_in = 0x7f040000;
		public static final int left_out = 0x7f040001;
		public static final int push_left_in = 0x7f040002;
		public static final int push_left_out = 0x7f040003;
		public static final int push_right_in = 0x7f040004;
		public static final int push_right_out = 0x7f040005;
		public static final int right_in = 0x7f040006;
		public static final int right_out = 0x7f040007;
	};
	
	public static final class attr {
	};
	
	
}
