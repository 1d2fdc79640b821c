/*
 * Keeps the game's screen geometry and per-level layout data as static state that every caller
 * shares. setupLayout measures the display once and stores either a centering offset at scale 1 or
 * a scale that grows or shrinks the design size in whole 6-by-4 steps. Each later call picks one
 * level by id and releases the previous level's bitmaps through clearBitmaps. It then fills the
 * answer keys, four rects and six hotspots, converts the rects to screen pixels, and resolves
 * drawable and raw resource ids by field name. The static initializer fixes the design size from
 * sizeMode before any call, and the button layout params are built on the first call only.
 */
package com.fenrivio.edusoft.game1224hd;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.Display;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.lang.reflect.Field;

/**
 * Every member is static and the constructor is private, so code outside the class cannot create
 * instances and all state lives for as long as the class stays loaded.
 */
public final class LevelLayout
{

    /**
     * Drops everything tied to the current level, so the next level starts at index 0 with no
     * pending answers. Bitmaps are recycled before their references are nulled, which frees their
     * pixel memory at once instead of waiting for the collector. correctKey and correctSubKey are
     * left alone here because each level block sets them right after calling this.
     */
    private static void clearBitmaps()
    {
        // The id arrays are only nulled here, not refilled; setupLayout allocates fresh ones when
        // a level id matches.
        drawableIds = null;
        // A null bitmaps array is accepted, so calling this twice in a row, or before any bitmaps
        // exist, only performs the resets below.
        if(bitmaps != null)
        {
            for(int i = 0; i < bitmaps.length; i++)
                if(bitmaps[i] != null)
                {
                    // The isRecycled check keeps a bitmap that was already recycled elsewhere from
                    // being recycled a second time; null slots are skipped by the test above.
                    if(!bitmaps[i].isRecycled())
                        bitmaps[i].recycle();
                    // Each slot is nulled before the array itself, so any other holder of this
                    // same array reference finds no recycled bitmap left in it.
                    bitmaps[i] = null;
                }

            bitmaps = null;
        }
        rawIds = null;
        // Putting the selection indexes and pending keys back to their static-initializer values
        // means nothing chosen in the previous level carries over to the new one.
        selectedIndex = 0;
        selectedSubIndex = 0;
        pendingKey = null;
        pendingSubKey = null;
    }

    /**
     * Fits the design size to the screen on the first call only, then loads the geometry and
     * resource ids for levelId. Rects come out in screen pixels; hotspots stay in design units.
     */
    public static void setupLayout(WindowManager windowManager, String levelId)
    {
        // The screenMeasured guard makes this block run once per loaded class, and later calls
        // reuse its results. scaledWidth and scaledHeight are grown from their current values, so
        // running the block a second time would add the steps again.
        if(!screenMeasured)
        {
            // Fit the design size to the screen, keeping a 6:4 step when scaling
            Display display = windowManager.getDefaultDisplay();
            // The display size is read only on the first call, so whatever width and height the
            // display reports then fixes the geometry for every later level.
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            // When the screen exactly equals the design size no branch runs, and the static
            // initializer's values stay in place: offsets 0 and scale 1.
            if(designWidth != screenWidth || designHeight != screenHeight)
            {
                // If only one dimension is more than 6 pixels larger, that axis is centered at
                // scale 1. Example, 1024x768 on 1024x800: offsetY = (800 - 768) / 2 = 16. On
                // 1280x768 the next test gives offsetX = (1280 - 1024) / 2 = 128.
                if(designWidth == screenWidth && screenHeight - designHeight > 6)
                    offsetY = (screenHeight - designHeight) / 2;
                else
                if(screenWidth - designWidth > 6 && designHeight == screenHeight)
                    offsetX = (screenWidth - designWidth) / 2;
                else
                {
                    // In every other case the raw differences are stored first, only to decide
                    // between growing and shrinking. Inside the grow and shrink branches they are
                    // then replaced by centered values.
                    offsetY = screenHeight - designHeight;
                    offsetX = screenWidth - designWidth;
                    // Growing needs room for at least one whole step of 6 wide and 4 high on both
                    // sides. Example, 1024x768 on 1280x800: offsetY 32 gives 8 steps and offsetX
                    // 256 gives 42, so steps is 8. The size becomes 1072 by 800, with scale
                    // 1072/1024 = 1.046875, offsetY 0 and offsetX (1280 - 1072) / 2 = 104.
                    if(offsetY >= 4 && offsetX >= 6)
                    {
                        int steps = offsetY / 4;
                        int widthSteps = offsetX / 6;
                        // Keeping the smaller count means the grown size fits on both axes; the
                        // larger count would push the other dimension past the screen.
                        if(steps >= widthSteps)
                            steps = widthSteps;
                        scaledWidth = scaledWidth + steps * 6;
                        scaledHeight = scaledHeight + steps * 4;
                        // scale comes from the width alone. Because the steps run 6:4,
                        // scaledHeight / designHeight can differ slightly from it, for example
                        // 800/768 ≈ 1.0417 against 1.046875. The rect conversion below uses this
                        // one factor on both axes.
                        scale = (float)scaledWidth / (float)designWidth;
                        offsetY = (screenHeight - scaledHeight) / 2;
                        offsetX = (screenWidth - scaledWidth) / 2;
                    } else
                    if(offsetY <= -4 || offsetX <= -6)
                    {
                        // Shrinking: the offsets are negative here, and the more negative step
                        // count wins. Java integer division truncates toward zero, so steps alone
                        // could leave the scaled size a little larger than the screen; the extra
                        // step in steps - 1 keeps it inside. Example, 1024x768 on 800x480: offsetY
                        // -288 gives -72 and offsetX -224 gives -37, so steps stays -72. The size
                        // becomes 1024 - 73*6 = 586 by 768 - 73*4 = 476, scale 586/1024 ≈ 0.572,
                        // offsetY (480 - 476) / 2 = 2 and offsetX (800 - 586) / 2 = 107.
                        int steps = offsetY / 4;
                        // Shrinking is chosen as soon as either side is at least one step too
                        // small, even when the other side has room. In that mixed case widthSteps
                        // is positive and the comparison keeps the negative height count. Example,
                        // 1024x768 on 1100x758: offsetY -10 truncates to -2 steps and offsetX 76
                        // gives 12, so steps stays -2. With the extra step the size becomes 1024 -
                        // 18 = 1006 by 768 - 12 = 756, which fits.
                        int widthSteps = offsetX / 6;
                        if(steps >= widthSteps)
                            steps = widthSteps;
                        scaledWidth = scaledWidth + (steps - 1) * 6;
                        scaledHeight = scaledHeight + (steps - 1) * 4;
                        // As in the growing branch, scale follows the width ratio, and the offsets
                        // center the shrunken area in whatever screen space is left.
                        scale = (float)scaledWidth / (float)designWidth;
                        offsetY = (screenHeight - scaledHeight) / 2;
                        offsetX = (screenWidth - scaledWidth) / 2;
                    }
                }
            }
            // This is set after all the branches, so the measurement is skipped on every later
            // call, whatever levelId is passed.
            screenMeasured = true;
        }
        // When levelId matches none of the ids below, namePrefix stays null and pageCount stays 0.
        // Then no bitmaps are cleared and no ids are loaded, and the rect arrays keep the previous
        // level's values, which the transform further down shifts again.
        String namePrefix = null;
        int pageCount = 0;
        // equals is called on the literal, so a null levelId matches no block instead of throwing.
        // The blocks are separate ifs rather than else-ifs, but every id is distinct, so at most
        // one block runs per call.
        if("S-0001-200019".equals(levelId))
        {
            // Each matching block clears first, so the previous level's bitmaps are released
            // before new ids are loaded. namePrefix is the resource name prefix and pageCount is
            // the drawable count.
            clearBitmaps();
            // With 14 pages, the loops below look up drawables apple_ld_0 to apple_ld_13 and raw
            // ids apple_ld_0 to apple_ld_12.
            namePrefix = "apple_ld_";
            pageCount = 14;
            correctKey = "A";
            correctSubKey = "A";
            // Each rect is left, top, right, bottom in design units, because the conversion below
            // adds offsetX to indexes 0 and 2 and offsetY to indexes 1 and 3. Here topRect is 215
            // - 93 = 122 wide and 153 - 131 = 22 high before scaling.
            topRect[0] = 93;
            topRect[1] = 131;
            topRect[2] = 215;
            topRect[3] = 153;
            topRightRect[0] = 277;
            topRightRect[1] = 131;
            topRightRect[2] = 355;
            topRightRect[3] = 153;
            bottomLeftRect[0] = 91;
            bottomLeftRect[1] = 178;
            bottomLeftRect[2] = 149;
            bottomLeftRect[3] = 201;
            bottomRightRect[0] = 283;
            bottomRightRect[1] = 178;
            bottomRightRect[2] = 355;
            bottomRightRect[3] = 201;
            hotspotA[0] = 690;
            hotspotA[1] = 250;
            hotspotB[0] = 380;
            hotspotB[1] = 350;
            hotspotC[0] = 440;
            hotspotC[1] = 306;
            hotspotD[0] = 700;
            hotspotD[1] = 306;
            hotspotE[0] = 300;
            hotspotE[1] = 400;
            hotspotF[0] = 710;
            hotspotF[1] = 400;
        }
        if("S-0001-200025".equals(levelId))
        {
            clearBitmaps();
            // With 16 pages, drawables light_color_0 to light_color_15 and raw ids light_color_0
            // to light_color_14 are looked up below.
            namePrefix = "light_color_";
            pageCount = 16;
            correctKey = "B";
            correctSubKey = "A";
            topRect[0] = 67;
            topRect[1] = 133;
            topRect[2] = 126;
            topRect[3] = 160;
            topRightRect[0] = 150;
            topRightRect[1] = 133;
            topRightRect[2] = 214;
            topRightRect[3] = 160;
            bottomLeftRect[0] = 67;
            bottomLeftRect[1] = 215;
            bottomLeftRect[2] = 169;
            bottomLeftRect[3] = 240;
            bottomRightRect[0] = 185;
            bottomRightRect[1] = 215;
            bottomRightRect[2] = 284;
            bottomRightRect[3] = 240;
            hotspotA[0] = 395;
            hotspotA[1] = 235;
            hotspotB[0] = 450;
            hotspotB[1] = 390;
            hotspotC[0] = 250;
            hotspotC[1] = 310;
            hotspotD[0] = 420;
            hotspotD[1] = 310;
            hotspotE[0] = 340;
            hotspotE[1] = 470;
            hotspotF[0] = 570;
            hotspotF[1] = 470;
        }
        if("S-0001-200027".equals(levelId))
        {
            clearBitmaps();
            // With 18 pages, drawables tower_exper_0 to tower_exper_17 and raw ids up to
            // tower_exper_16 are resolved.
            namePrefix = "tower_exper_";
            pageCount = 18;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 74;
            topRect[1] = 120;
            topRect[2] = 185;
            topRect[3] = 150;
            topRightRect[0] = 208;
            topRightRect[1] = 120;
            topRightRect[2] = 285;
            topRightRect[3] = 150;
            bottomLeftRect[0] = 70;
            bottomLeftRect[1] = 240;
            bottomLeftRect[2] = 147;
            bottomLeftRect[3] = 268;
            bottomRightRect[0] = 204;
            bottomRightRect[1] = 240;
            bottomRightRect[2] = 302;
            bottomRightRect[3] = 268;
            hotspotA[0] = 670;
            hotspotA[1] = 210;
            hotspotB[0] = 413;
            hotspotB[1] = 450;
            hotspotC[0] = 373;
            hotspotC[1] = 290;
            hotspotD[0] = 570;
            hotspotD[1] = 290;
            hotspotE[0] = 295;
            hotspotE[1] = 535;
            hotspotF[0] = 610;
            hotspotF[1] = 535;
        }
        if("S-0001-200039".equals(levelId))
        {
            clearBitmaps();
            // With 17 pages, drawables thermometer_0 to thermometer_16 and raw ids up to
            // thermometer_15 are resolved.
            namePrefix = "thermometer_";
            pageCount = 17;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 74;
            topRect[1] = 112;
            topRect[2] = 161;
            topRect[3] = 142;
            topRightRect[0] = 213;
            topRightRect[1] = 112;
            topRightRect[2] = 300;
            topRightRect[3] = 142;
            bottomLeftRect[0] = 77;
            bottomLeftRect[1] = 235;
            bottomLeftRect[2] = 190;
            bottomLeftRect[3] = 265;
            bottomRightRect[0] = 214;
            bottomRightRect[1] = 235;
            bottomRightRect[2] = 295;
            bottomRightRect[3] = 265;
            hotspotA[0] = 730;
            hotspotA[1] = 195;
            hotspotB[0] = 565;
            hotspotB[1] = 356;
            hotspotC[0] = 327;
            hotspotC[1] = 278;
            hotspotD[0] = 605;
            hotspotD[1] = 278;
            hotspotE[0] = 400;
            hotspotE[1] = 514;
            hotspotF[0] = 590;
            hotspotF[1] = 514;
        }
        if("S-0001-200014".equals(levelId))
        {
            clearBitmaps();
            // With 21 pages, drawables archimedes_0 to archimedes_20 and raw ids up to
            // archimedes_19 are resolved.
            namePrefix = "archimedes_";
            pageCount = 21;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 45;
            topRect[1] = 138;
            topRect[2] = 112;
            topRect[3] = 163;
            topRightRect[0] = 192;
            topRightRect[1] = 138;
            topRightRect[2] = 282;
            topRightRect[3] = 163;
            bottomLeftRect[0] = 45;
            bottomLeftRect[1] = 211;
            bottomLeftRect[2] = 172;
            bottomLeftRect[3] = 240;
            bottomRightRect[0] = 220;
            bottomRightRect[1] = 211;
            bottomRightRect[2] = 353;
            bottomRightRect[3] = 240;
            hotspotA[0] = 305;
            hotspotA[1] = 250;
            hotspotB[0] = 535;
            hotspotB[1] = 394;
            hotspotC[0] = 224;
            hotspotC[1] = 320;
            hotspotD[0] = 565;
            hotspotD[1] = 320;
            hotspotE[0] = 347;
            hotspotE[1] = 473;
            hotspotF[0] = 704;
            hotspotF[1] = 465;
        }
        if("S-0001-200021".equals(levelId))
        {
            clearBitmaps();
            // With 18 pages, drawables vapor_reveal_0 to vapor_reveal_17 and raw ids up to
            // vapor_reveal_16 are resolved.
            namePrefix = "vapor_reveal_";
            pageCount = 18;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 96;
            topRect[1] = 143;
            topRect[2] = 167;
            topRect[3] = 169;
            topRightRect[0] = 190;
            topRightRect[1] = 143;
            topRightRect[2] = 269;
            topRightRect[3] = 169;
            bottomLeftRect[0] = 96;
            bottomLeftRect[1] = 229;
            bottomLeftRect[2] = 199;
            bottomLeftRect[3] = 254;
            bottomRightRect[0] = 215;
            bottomRightRect[1] = 229;
            bottomRightRect[2] = 321;
            bottomRightRect[3] = 254;
            hotspotA[0] = 420;
            hotspotA[1] = 250;
            hotspotB[0] = 505;
            hotspotB[1] = 415;
            hotspotC[0] = 353;
            hotspotC[1] = 335;
            hotspotD[0] = 537;
            hotspotD[1] = 335;
            hotspotE[0] = 400;
            hotspotE[1] = 500;
            hotspotF[0] = 645;
            hotspotF[1] = 500;
        }
        if("S-0001-200029".equals(levelId))
        {
            clearBitmaps();
            // Names are matched exactly against the prefix plus index, so fields beginning
            // light_color_ are never taken for this prefix, even though both start with light_.
            namePrefix = "light_";
            pageCount = 18;
            correctKey = "B";
            correctSubKey = "B";
            topRect[0] = 98;
            topRect[1] = 162;
            topRect[2] = 187;
            topRect[3] = 189;
            topRightRect[0] = 214;
            topRightRect[1] = 162;
            topRightRect[2] = 309;
            topRightRect[3] = 189;
            bottomLeftRect[0] = 93;
            bottomLeftRect[1] = 280;
            bottomLeftRect[2] = 187;
            bottomLeftRect[3] = 309;
            bottomRightRect[0] = 214;
            bottomRightRect[1] = 280;
            bottomRightRect[2] = 308;
            bottomRightRect[3] = 309;
            hotspotA[0] = 735;
            hotspotA[1] = 215;
            hotspotB[0] = 290;
            hotspotB[1] = 530;
            hotspotC[0] = 384;
            hotspotC[1] = 377;
            hotspotD[0] = 614;
            hotspotD[1] = 377;
            hotspotE[0] = 385;
            hotspotE[1] = 611;
            hotspotF[0] = 611;
            hotspotF[1] = 611;
        }
        if("S-0001-200016".equals(levelId))
        {
            clearBitmaps();
            // With 16 pages, drawables fgjm_0 to fgjm_15 and raw ids up to fgjm_14 are resolved.
            namePrefix = "fgjm_";
            pageCount = 16;
            correctKey = "A";
            correctSubKey = "B";
            topRect[0] = 72;
            topRect[1] = 121;
            topRect[2] = 177;
            topRect[3] = 151;
            topRightRect[0] = 204;
            topRightRect[1] = 121;
            topRightRect[2] = 313;
            topRightRect[3] = 151;
            bottomLeftRect[0] = 71;
            bottomLeftRect[1] = 195;
            bottomLeftRect[2] = 158;
            bottomLeftRect[3] = 222;
            bottomRightRect[0] = 203;
            bottomRightRect[1] = 195;
            bottomRightRect[2] = 313;
            bottomRightRect[3] = 222;
            hotspotA[0] = 555;
            hotspotA[1] = 220;
            hotspotB[0] = 515;
            hotspotB[1] = 365;
            hotspotC[0] = 373;
            hotspotC[1] = 290;
            hotspotD[0] = 621;
            hotspotD[1] = 290;
            hotspotE[0] = 320;
            hotspotE[1] = 440;
            hotspotF[0] = 632;
            hotspotF[1] = 440;
        }
        if("S-0001-200034".equals(levelId))
        {
            clearBitmaps();
            // With 20 pages, drawables microscope_0 to microscope_19 and raw ids up to
            // microscope_18 are resolved.
            namePrefix = "microscope_";
            pageCount = 20;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 79;
            topRect[1] = 128;
            topRect[2] = 161;
            topRect[3] = 157;
            topRightRect[0] = 196;
            topRightRect[1] = 128;
            topRightRect[2] = 278;
            topRightRect[3] = 157;
            bottomLeftRect[0] = 81;
            bottomLeftRect[1] = 211;
            bottomLeftRect[2] = 183;
            bottomLeftRect[3] = 238;
            bottomRightRect[0] = 205;
            bottomRightRect[1] = 211;
            bottomRightRect[2] = 309;
            bottomRightRect[3] = 238;
            hotspotA[0] = 475;
            hotspotA[1] = 225;
            hotspotB[0] = 700;
            hotspotB[1] = 390;
            hotspotC[0] = 325;
            hotspotC[1] = 310;
            hotspotD[0] = 557;
            hotspotD[1] = 310;
            hotspotE[0] = 368;
            hotspotE[1] = 469;
            hotspotF[0] = 620;
            hotspotF[1] = 469;
        }
        if("S-0001-200031".equals(levelId))
        {
            clearBitmaps();
            // With 20 pages, drawables phone_0 to phone_19 and raw ids up to phone_18 are
            // resolved.
            namePrefix = "phone_";
            pageCount = 20;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 87;
            topRect[1] = 125;
            topRect[2] = 176;
            topRect[3] = 155;
            topRightRect[0] = 210;
            topRightRect[1] = 125;
            topRightRect[2] = 318;
            topRightRect[3] = 155;
            bottomLeftRect[0] = 81;
            bottomLeftRect[1] = 209;
            bottomLeftRect[2] = 186;
            bottomLeftRect[3] = 238;
            bottomRightRect[0] = 205;
            bottomRightRect[1] = 209;
            bottomRightRect[2] = 320;
            bottomRightRect[3] = 238;
            hotspotA[0] = 565;
            hotspotA[1] = 220;
            hotspotB[0] = 665;
            hotspotB[1] = 380;
            hotspotC[0] = 347;
            hotspotC[1] = 300;
            hotspotD[0] = 635;
            hotspotD[1] = 300;
            hotspotE[0] = 370;
            hotspotE[1] = 460;
            hotspotF[0] = 635;
            hotspotF[1] = 460;
        }
        if("S-0001-200015".equals(levelId))
        {
            clearBitmaps();
            // With 21 pages, drawables plane_0 to plane_20 and raw ids up to plane_19 are
            // resolved.
            namePrefix = "plane_";
            pageCount = 21;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 88;
            topRect[1] = 145;
            topRect[2] = 218;
            topRect[3] = 169;
            topRightRect[0] = 249;
            topRightRect[1] = 145;
            topRightRect[2] = 340;
            topRightRect[3] = 169;
            bottomLeftRect[0] = 87;
            bottomLeftRect[1] = 223;
            bottomLeftRect[2] = 216;
            bottomLeftRect[3] = 248;
            bottomRightRect[0] = 254;
            bottomRightRect[1] = 223;
            bottomRightRect[2] = 346;
            bottomRightRect[3] = 248;
            hotspotA[0] = 425;
            hotspotA[1] = 260;
            hotspotB[0] = 465;
            hotspotB[1] = 410;
            hotspotC[0] = 440;
            hotspotC[1] = 340;
            hotspotD[0] = 683;
            hotspotD[1] = 340;
            hotspotE[0] = 440;
            hotspotE[1] = 490;
            hotspotF[0] = 689;
            hotspotF[1] = 490;
        }
        if("S-0001-200024".equals(levelId))
        {
            clearBitmaps();
            // With 24 pages, drawables dragon_0 to dragon_23 and raw ids up to dragon_22 are
            // resolved. topRect has the same values as the plane_ level; the other rects differ.
            namePrefix = "dragon_";
            pageCount = 24;
            correctKey = "A";
            correctSubKey = "B";
            topRect[0] = 88;
            topRect[1] = 145;
            topRect[2] = 218;
            topRect[3] = 169;
            topRightRect[0] = 249;
            topRightRect[1] = 145;
            topRightRect[2] = 387;
            topRightRect[3] = 169;
            bottomLeftRect[0] = 87;
            bottomLeftRect[1] = 223;
            bottomLeftRect[2] = 155;
            bottomLeftRect[3] = 248;
            bottomRightRect[0] = 217;
            bottomRightRect[1] = 223;
            bottomRightRect[2] = 310;
            bottomRightRect[3] = 248;
            hotspotA[0] = 560;
            hotspotA[1] = 250;
            hotspotB[0] = 515;
            hotspotB[1] = 410;
            hotspotC[0] = 445;
            hotspotC[1] = 335;
            hotspotD[0] = 770;
            hotspotD[1] = 335;
            hotspotE[0] = 305;
            hotspotE[1] = 490;
            hotspotF[0] = 640;
            hotspotF[1] = 490;
        }
        if("S-0001-200023".equals(levelId))
        {
            clearBitmaps();
            // With 18 pages, drawables train_dog_0 to train_dog_17 and raw ids up to train_dog_16
            // are resolved.
            namePrefix = "train_dog_";
            pageCount = 18;
            correctKey = "A";
            correctSubKey = "B";
            topRect[0] = 88;
            topRect[1] = 161;
            topRect[2] = 163;
            topRect[3] = 191;
            topRightRect[0] = 194;
            topRightRect[1] = 161;
            topRightRect[2] = 273;
            topRightRect[3] = 191;
            bottomLeftRect[0] = 87;
            bottomLeftRect[1] = 247;
            bottomLeftRect[2] = 160;
            bottomLeftRect[3] = 272;
            bottomRightRect[0] = 194;
            bottomRightRect[1] = 247;
            bottomRightRect[2] = 249;
            bottomRightRect[3] = 272;
            hotspotA[0] = 619;
            hotspotA[1] = 210;
            hotspotB[0] = 730;
            hotspotB[1] = 452;
            hotspotC[0] = 335;
            hotspotC[1] = 377;
            hotspotD[0] = 540;
            hotspotD[1] = 377;
            hotspotE[0] = 324;
            hotspotE[1] = 535;
            hotspotF[0] = 505;
            hotspotF[1] = 535;
        }
        if("S-0001-200018".equals(levelId))
        {
            clearBitmaps();
            // With 16 pages, drawables huanhuan_bird_0 to huanhuan_bird_15 and raw ids up to
            // huanhuan_bird_14 are resolved.
            namePrefix = "huanhuan_bird_";
            pageCount = 16;
            correctKey = "A";
            correctSubKey = "B";
            topRect[0] = 51;
            topRect[1] = 140;
            topRect[2] = 141;
            topRect[3] = 165;
            topRightRect[0] = 199;
            topRightRect[1] = 140;
            topRightRect[2] = 292;
            topRightRect[3] = 165;
            bottomLeftRect[0] = 50;
            bottomLeftRect[1] = 217;
            bottomLeftRect[2] = 138;
            bottomLeftRect[3] = 241;
            bottomRightRect[0] = 200;
            bottomRightRect[1] = 217;
            bottomRightRect[2] = 312;
            bottomRightRect[3] = 241;
            hotspotA[0] = 410;
            hotspotA[1] = 245;
            hotspotB[0] = 665;
            hotspotB[1] = 400;
            hotspotC[0] = 278;
            hotspotC[1] = 325;
            hotspotD[0] = 580;
            hotspotD[1] = 325;
            hotspotE[0] = 276;
            hotspotE[1] = 478;
            hotspotF[0] = 640;
            hotspotF[1] = 478;
        }
        if("S-0001-200028".equals(levelId))
        {
            clearBitmaps();
            // With 15 pages, drawables animal_sweat_0 to animal_sweat_14 and raw ids up to
            // animal_sweat_13 are resolved.
            namePrefix = "animal_sweat_";
            pageCount = 15;
            correctKey = "A";
            correctSubKey = "B";
            // sizeMode is read again on every call. The design size, by contrast, was fixed by the
            // static initializer from sizeMode's starting value "big", so switching to "small"
            // later changes these numbers but not designWidth or designHeight.
            if("small".equals(sizeMode))
            {
                topRect[0] = 90;
                topRect[1] = 140;
                topRect[2] = 179;
                topRect[3] = 165;
                topRightRect[0] = 221;
                topRightRect[1] = 140;
                topRightRect[2] = 312;
                topRightRect[3] = 165;
                bottomLeftRect[0] = 87;
                bottomLeftRect[1] = 217;
                bottomLeftRect[2] = 178;
                bottomLeftRect[3] = 241;
                bottomRightRect[0] = 222;
                bottomRightRect[1] = 217;
                bottomRightRect[2] = 312;
                bottomRightRect[3] = 241;
                // The small branch shares its rects with the big branch; only the hotspots differ.
                // Here hotspots C and D coincide, and so do E and F.
                hotspotA[0] = 305;
                hotspotA[1] = 120;
                hotspotB[0] = 285;
                hotspotB[1] = 200;
                hotspotC[0] = 395;
                hotspotC[1] = 120;
                hotspotD[0] = 395;
                hotspotD[1] = 120;
                hotspotE[0] = 370;
                hotspotE[1] = 200;
                hotspotF[0] = 370;
                hotspotF[1] = 200;
            } else
            {
                topRect[0] = 90;
                topRect[1] = 140;
                topRect[2] = 179;
                topRect[3] = 165;
                topRightRect[0] = 221;
                topRightRect[1] = 140;
                topRightRect[2] = 312;
                topRightRect[3] = 165;
                bottomLeftRect[0] = 87;
                bottomLeftRect[1] = 217;
                bottomLeftRect[2] = 178;
                bottomLeftRect[3] = 241;
                bottomRightRect[0] = 222;
                bottomRightRect[1] = 217;
                bottomRightRect[2] = 312;
                bottomRightRect[3] = 241;
                // In the big branch all six hotspots are distinct points. The same set appears in
                // the cetacean_ and cat_tiger_ levels.
                hotspotA[0] = 620;
                hotspotA[1] = 240;
                hotspotB[0] = 575;
                hotspotB[1] = 400;
                hotspotC[0] = 370;
                hotspotC[1] = 320;
                hotspotD[0] = 625;
                hotspotD[1] = 320;
                hotspotE[0] = 345;
                hotspotE[1] = 480;
                hotspotF[0] = 625;
                hotspotF[1] = 480;
            }
        }
        if("S-0001-200012".equals(levelId))
        {
            clearBitmaps();
            // With 21 pages, drawables cetacean_0 to cetacean_20 and raw ids up to cetacean_19 are
            // resolved. Both sizeMode branches repeat the animal_sweat_ values exactly.
            namePrefix = "cetacean_";
            pageCount = 21;
            correctKey = "B";
            correctSubKey = "A";
            if("small".equals(sizeMode))
            {
                topRect[0] = 90;
                topRect[1] = 140;
                topRect[2] = 179;
                topRect[3] = 165;
                topRightRect[0] = 221;
                topRightRect[1] = 140;
                topRightRect[2] = 312;
                topRightRect[3] = 165;
                bottomLeftRect[0] = 87;
                bottomLeftRect[1] = 217;
                bottomLeftRect[2] = 178;
                bottomLeftRect[3] = 241;
                bottomRightRect[0] = 222;
                bottomRightRect[1] = 217;
                bottomRightRect[2] = 312;
                bottomRightRect[3] = 241;
                hotspotA[0] = 305;
                hotspotA[1] = 120;
                hotspotB[0] = 285;
                hotspotB[1] = 200;
                hotspotC[0] = 395;
                hotspotC[1] = 120;
                hotspotD[0] = 395;
                hotspotD[1] = 120;
                hotspotE[0] = 370;
                hotspotE[1] = 200;
                hotspotF[0] = 370;
                hotspotF[1] = 200;
            } else
            {
                topRect[0] = 90;
                topRect[1] = 140;
                topRect[2] = 179;
                topRect[3] = 165;
                topRightRect[0] = 221;
                topRightRect[1] = 140;
                topRightRect[2] = 312;
                topRightRect[3] = 165;
                bottomLeftRect[0] = 87;
                bottomLeftRect[1] = 217;
                bottomLeftRect[2] = 178;
                bottomLeftRect[3] = 241;
                bottomRightRect[0] = 222;
                bottomRightRect[1] = 217;
                bottomRightRect[2] = 312;
                bottomRightRect[3] = 241;
                hotspotA[0] = 620;
                hotspotA[1] = 240;
                hotspotB[0] = 575;
                hotspotB[1] = 400;
                hotspotC[0] = 370;
                hotspotC[1] = 320;
                hotspotD[0] = 625;
                hotspotD[1] = 320;
                hotspotE[0] = 345;
                hotspotE[1] = 480;
                hotspotF[0] = 625;
                hotspotF[1] = 480;
            }
        }
        if("S-0001-200030".equals(levelId))
        {
            clearBitmaps();
            // With 20 pages, drawables cat_tiger_0 to cat_tiger_19 and raw ids up to cat_tiger_18
            // are resolved. Both branches repeat the animal_sweat_ values.
            namePrefix = "cat_tiger_";
            pageCount = 20;
            correctKey = "A";
            correctSubKey = "A";
            if("small".equals(sizeMode))
            {
                topRect[0] = 90;
                topRect[1] = 140;
                topRect[2] = 179;
                topRect[3] = 165;
                topRightRect[0] = 221;
                topRightRect[1] = 140;
                topRightRect[2] = 312;
                topRightRect[3] = 165;
                bottomLeftRect[0] = 87;
                bottomLeftRect[1] = 217;
                bottomLeftRect[2] = 178;
                bottomLeftRect[3] = 241;
                bottomRightRect[0] = 222;
                bottomRightRect[1] = 217;
                bottomRightRect[2] = 312;
                bottomRightRect[3] = 241;
                hotspotA[0] = 305;
                hotspotA[1] = 120;
                hotspotB[0] = 285;
                hotspotB[1] = 200;
                hotspotC[0] = 395;
                hotspotC[1] = 120;
                hotspotD[0] = 395;
                hotspotD[1] = 120;
                hotspotE[0] = 370;
                hotspotE[1] = 200;
                hotspotF[0] = 370;
                hotspotF[1] = 200;
            } else
            {
                topRect[0] = 90;
                topRect[1] = 140;
                topRect[2] = 179;
                topRect[3] = 165;
                topRightRect[0] = 221;
                topRightRect[1] = 140;
                topRightRect[2] = 312;
                topRightRect[3] = 165;
                bottomLeftRect[0] = 87;
                bottomLeftRect[1] = 217;
                bottomLeftRect[2] = 178;
                bottomLeftRect[3] = 241;
                bottomRightRect[0] = 222;
                bottomRightRect[1] = 217;
                bottomRightRect[2] = 312;
                bottomRightRect[3] = 241;
                hotspotA[0] = 620;
                hotspotA[1] = 240;
                hotspotB[0] = 575;
                hotspotB[1] = 400;
                hotspotC[0] = 370;
                hotspotC[1] = 320;
                hotspotD[0] = 625;
                hotspotD[1] = 320;
                hotspotE[0] = 345;
                hotspotE[1] = 480;
                hotspotF[0] = 625;
                hotspotF[1] = 480;
            }
        }
        if("S-0001-200020".equals(levelId))
        {
            clearBitmaps();
            namePrefix = "snake_";
            // The order of these assignments does not matter, because nothing reads them until
            // after all the level blocks have run.
            correctSubKey = "B";
            pageCount = 20;
            correctKey = "A";
            topRect[0] = 106;
            topRect[1] = 129;
            topRect[2] = 194;
            topRect[3] = 155;
            topRightRect[0] = 245;
            topRightRect[1] = 129;
            topRightRect[2] = 338;
            topRightRect[3] = 155;
            bottomLeftRect[0] = 104;
            bottomLeftRect[1] = 215;
            bottomLeftRect[2] = 217;
            bottomLeftRect[3] = 240;
            bottomRightRect[0] = 258;
            bottomRightRect[1] = 215;
            bottomRightRect[2] = 348;
            bottomRightRect[3] = 240;
            hotspotA[0] = 520;
            hotspotA[1] = 224;
            hotspotB[0] = 385;
            hotspotB[1] = 390;
            hotspotC[0] = 400;
            hotspotC[1] = 311;
            hotspotD[0] = 678;
            hotspotD[1] = 311;
            hotspotE[0] = 440;
            hotspotE[1] = 475;
            hotspotF[0] = 710;
            hotspotF[1] = 475;
        }
        if("S-0001-200037".equals(levelId))
        {
            clearBitmaps();
            // With 19 pages, drawables forest_magic_0 to forest_magic_18 and raw ids up to
            // forest_magic_17 are resolved.
            namePrefix = "forest_magic_";
            pageCount = 19;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 74;
            topRect[1] = 132;
            topRect[2] = 178;
            topRect[3] = 158;
            topRightRect[0] = 206;
            topRightRect[1] = 132;
            topRightRect[2] = 335;
            topRightRect[3] = 158;
            bottomLeftRect[0] = 72;
            bottomLeftRect[1] = 212;
            bottomLeftRect[2] = 156;
            bottomLeftRect[3] = 237;
            bottomRightRect[0] = 181;
            bottomRightRect[1] = 212;
            bottomRightRect[2] = 268;
            bottomRightRect[3] = 237;
            hotspotA[0] = 270;
            hotspotA[1] = 230;
            hotspotB[0] = 450;
            hotspotB[1] = 385;
            hotspotC[0] = 365;
            hotspotC[1] = 310;
            hotspotD[0] = 674;
            hotspotD[1] = 310;
            hotspotE[0] = 320;
            hotspotE[1] = 469;
            hotspotF[0] = 540;
            hotspotF[1] = 469;
        }
        if("S-0001-200017".equals(levelId))
        {
            clearBitmaps();
            // With 21 pages, drawables benthal_0 to benthal_20 and raw ids up to benthal_19 are
            // resolved. Unlike the other sizeMode levels, the two branches here use different
            // rects.
            namePrefix = "benthal_";
            pageCount = 21;
            correctKey = "A";
            correctSubKey = "B";
            if("small".equals(sizeMode))
            {
                topRect[0] = 85;
                topRect[1] = 140;
                topRect[2] = 170;
                topRect[3] = 160;
                topRightRect[0] = 210;
                topRightRect[1] = 135;
                topRightRect[2] = 295;
                topRightRect[3] = 160;
                bottomLeftRect[0] = 85;
                bottomLeftRect[1] = 220;
                bottomLeftRect[2] = 170;
                bottomLeftRect[3] = 240;
                bottomRightRect[0] = 210;
                bottomRightRect[1] = 220;
                bottomRightRect[2] = 295;
                bottomRightRect[3] = 240;
                hotspotA[0] = 360;
                hotspotA[1] = 120;
                hotspotB[0] = 335;
                hotspotB[1] = 200;
                hotspotC[0] = 415;
                hotspotC[1] = 115;
                hotspotD[0] = 415;
                hotspotD[1] = 115;
                hotspotE[0] = 395;
                hotspotE[1] = 200;
                hotspotF[0] = 395;
                hotspotF[1] = 200;
            } else
            {
                // The big-mode rects here reach 625 across and 580 down in design units, well
                // beyond most levels' values. They are converted with the same offset and scale as
                // every other level.
                topRect[0] = 180;
                topRect[1] = 325;
                topRect[2] = 360;
                topRect[3] = 385;
                topRightRect[0] = 450;
                topRightRect[1] = 325;
                topRightRect[2] = 625;
                topRightRect[3] = 385;
                bottomLeftRect[0] = 180;
                bottomLeftRect[1] = 520;
                bottomLeftRect[2] = 360;
                bottomLeftRect[3] = 580;
                bottomRightRect[0] = 450;
                bottomRightRect[1] = 520;
                bottomRightRect[2] = 625;
                bottomRightRect[3] = 580;
                hotspotA[0] = 760;
                hotspotA[1] = 285;
                hotspotB[0] = 710;
                hotspotB[1] = 450;
                hotspotC[0] = 880;
                hotspotC[1] = 285;
                hotspotD[0] = 880;
                hotspotD[1] = 285;
                hotspotE[0] = 835;
                hotspotE[1] = 475;
                hotspotF[0] = 835;
                hotspotF[1] = 475;
            }
        }
        if("S-0001-200036".equals(levelId))
        {
            clearBitmaps();
            // With 17 pages, drawables humanmonkey_0 to humanmonkey_16 and raw ids up to
            // humanmonkey_15 are resolved.
            namePrefix = "humanmonkey_";
            pageCount = 17;
            correctKey = "B";
            correctSubKey = "B";
            topRect[0] = 70;
            topRect[1] = 120;
            topRect[2] = 154;
            topRect[3] = 146;
            topRightRect[0] = 177;
            topRightRect[1] = 120;
            topRightRect[2] = 279;
            topRightRect[3] = 146;
            bottomLeftRect[0] = 72;
            bottomLeftRect[1] = 200;
            bottomLeftRect[2] = 142;
            bottomLeftRect[3] = 224;
            bottomRightRect[0] = 166;
            bottomRightRect[1] = 202;
            bottomRightRect[2] = 232;
            bottomRightRect[3] = 225;
            hotspotA[0] = 375;
            hotspotA[1] = 205;
            hotspotB[0] = 505;
            hotspotB[1] = 365;
            hotspotC[0] = 300;
            hotspotC[1] = 286;
            hotspotD[0] = 580;
            hotspotD[1] = 286;
            hotspotE[0] = 270;
            hotspotE[1] = 445;
            hotspotF[0] = 470;
            hotspotF[1] = 445;
        }
        if("S-0001-200026".equals(levelId))
        {
            clearBitmaps();
            // With 18 pages, drawables dgwz_0 to dgwz_17 and raw ids up to dgwz_16 are resolved.
            namePrefix = "dgwz_";
            pageCount = 18;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 87;
            topRect[1] = 129;
            topRect[2] = 165;
            topRect[3] = 156;
            topRightRect[0] = 206;
            topRightRect[1] = 129;
            topRightRect[2] = 303;
            topRightRect[3] = 156;
            bottomLeftRect[0] = 87;
            bottomLeftRect[1] = 210;
            bottomLeftRect[2] = 142;
            bottomLeftRect[3] = 237;
            bottomRightRect[0] = 198;
            bottomRightRect[1] = 210;
            bottomRightRect[2] = 280;
            bottomRightRect[3] = 237;
            hotspotA[0] = 350;
            hotspotA[1] = 225;
            hotspotB[0] = 350;
            hotspotB[1] = 385;
            hotspotC[0] = 330;
            hotspotC[1] = 306;
            hotspotD[0] = 600;
            hotspotD[1] = 306;
            hotspotE[0] = 290;
            hotspotE[1] = 465;
            hotspotF[0] = 550;
            hotspotF[1] = 465;
        }
        if("S-0001-200013".equals(levelId))
        {
            clearBitmaps();
            // With 19 pages, drawables blood_0 to blood_18 and raw ids up to blood_17 are
            // resolved.
            namePrefix = "blood_";
            pageCount = 19;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 103;
            topRect[1] = 131;
            topRect[2] = 181;
            topRect[3] = 155;
            topRightRect[0] = 205;
            topRightRect[1] = 131;
            topRightRect[2] = 295;
            topRightRect[3] = 155;
            bottomLeftRect[0] = 103;
            bottomLeftRect[1] = 202;
            bottomLeftRect[2] = 192;
            bottomLeftRect[3] = 228;
            bottomRightRect[0] = 210;
            bottomRightRect[1] = 202;
            bottomRightRect[2] = 295;
            bottomRightRect[3] = 228;
            hotspotA[0] = 530;
            hotspotA[1] = 235;
            hotspotB[0] = 530;
            hotspotB[1] = 380;
            hotspotC[0] = 360;
            hotspotC[1] = 306;
            hotspotD[0] = 580;
            hotspotD[1] = 306;
            hotspotE[0] = 370;
            hotspotE[1] = 455;
            hotspotF[0] = 600;
            hotspotF[1] = 455;
        }
        if("S-0001-200032".equals(levelId))
        {
            clearBitmaps();
            // With 20 pages, drawables hfgm_0 to hfgm_19 and raw ids up to hfgm_18 are resolved.
            // The small branch reuses the animal_sweat_ small values.
            namePrefix = "hfgm_";
            pageCount = 20;
            correctKey = "A";
            correctSubKey = "B";
            if("small".equals(sizeMode))
            {
                topRect[0] = 90;
                topRect[1] = 140;
                topRect[2] = 179;
                topRect[3] = 165;
                topRightRect[0] = 221;
                topRightRect[1] = 140;
                topRightRect[2] = 312;
                topRightRect[3] = 165;
                bottomLeftRect[0] = 87;
                bottomLeftRect[1] = 217;
                bottomLeftRect[2] = 178;
                bottomLeftRect[3] = 241;
                bottomRightRect[0] = 222;
                bottomRightRect[1] = 217;
                bottomRightRect[2] = 312;
                bottomRightRect[3] = 241;
                hotspotA[0] = 305;
                hotspotA[1] = 120;
                hotspotB[0] = 285;
                hotspotB[1] = 200;
                hotspotC[0] = 395;
                hotspotC[1] = 120;
                hotspotD[0] = 395;
                hotspotD[1] = 120;
                hotspotE[0] = 370;
                hotspotE[1] = 200;
                hotspotF[0] = 370;
                hotspotF[1] = 200;
            } else
            {
                // As with benthal_, the big-mode rects lie far right and down, up to 556 and 551.
                // In this branch hotspots C and D coincide, as do E and F.
                topRect[0] = 158;
                topRect[1] = 303;
                topRect[2] = 317;
                topRect[3] = 359;
                topRightRect[0] = 361;
                topRightRect[1] = 303;
                topRightRect[2] = 525;
                topRightRect[3] = 359;
                bottomLeftRect[0] = 158;
                bottomLeftRect[1] = 495;
                bottomLeftRect[2] = 360;
                bottomLeftRect[3] = 551;
                bottomRightRect[0] = 393;
                bottomRightRect[1] = 495;
                bottomRightRect[2] = 556;
                bottomRightRect[3] = 551;
                hotspotA[0] = 378;
                hotspotA[1] = 263;
                hotspotB[0] = 788;
                hotspotB[1] = 455;
                hotspotC[0] = 851;
                hotspotC[1] = 263;
                hotspotD[0] = 851;
                hotspotD[1] = 263;
                hotspotE[0] = 903;
                hotspotE[1] = 455;
                hotspotF[0] = 903;
                hotspotF[1] = 455;
            }
        }
        if("S-0001-200033".equals(levelId))
        {
            clearBitmaps();
            // With 21 pages, drawables solar_system_0 to solar_system_20 and raw ids up to
            // solar_system_19 are resolved.
            namePrefix = "solar_system_";
            pageCount = 21;
            correctKey = "B";
            correctSubKey = "A";
            topRect[0] = 70;
            topRect[1] = 135;
            topRect[2] = 135;
            topRect[3] = 160;
            topRightRect[0] = 165;
            topRightRect[1] = 135;
            topRightRect[2] = 237;
            topRightRect[3] = 160;
            bottomLeftRect[0] = 70;
            bottomLeftRect[1] = 213;
            bottomLeftRect[2] = 156;
            bottomLeftRect[3] = 240;
            bottomRightRect[0] = 186;
            bottomRightRect[1] = 213;
            bottomRightRect[2] = 273;
            bottomRightRect[3] = 240;
            hotspotA[0] = 475;
            hotspotA[1] = 230;
            hotspotB[0] = 465;
            hotspotB[1] = 390;
            hotspotC[0] = 270;
            hotspotC[1] = 310;
            hotspotD[0] = 465;
            hotspotD[1] = 310;
            hotspotE[0] = 310;
            hotspotE[1] = 470;
            hotspotF[0] = 530;
            hotspotF[1] = 470;
        }
        if("S-0001-200040".equals(levelId))
        {
            clearBitmaps();
            // With 17 pages, drawables sky_river_0 to sky_river_16 and raw ids up to sky_river_15
            // are resolved.
            namePrefix = "sky_river_";
            pageCount = 17;
            correctKey = "B";
            correctSubKey = "A";
            topRect[0] = 84;
            topRect[1] = 123;
            topRect[2] = 167;
            topRect[3] = 151;
            topRightRect[0] = 188;
            topRightRect[1] = 123;
            topRightRect[2] = 274;
            topRightRect[3] = 151;
            bottomLeftRect[0] = 83;
            bottomLeftRect[1] = 205;
            bottomLeftRect[2] = 148;
            bottomLeftRect[3] = 231;
            bottomRightRect[0] = 178;
            bottomRightRect[1] = 205;
            bottomRightRect[2] = 265;
            bottomRightRect[3] = 231;
            hotspotA[0] = 620;
            hotspotA[1] = 210;
            hotspotB[0] = 360;
            hotspotB[1] = 370;
            hotspotC[0] = 330;
            hotspotC[1] = 295;
            hotspotD[0] = 550;
            hotspotD[1] = 295;
            hotspotE[0] = 300;
            hotspotE[1] = 450;
            hotspotF[0] = 520;
            hotspotF[1] = 450;
        }
        if("S-0001-200035".equals(levelId))
        {
            clearBitmaps();
            // With 22 pages, drawables moon_0 to moon_21 and raw ids up to moon_20 are resolved.
            namePrefix = "moon_";
            pageCount = 22;
            correctKey = "B";
            correctSubKey = "B";
            topRect[0] = 75;
            topRect[1] = 132;
            topRect[2] = 140;
            topRect[3] = 160;
            topRightRect[0] = 200;
            topRightRect[1] = 132;
            topRightRect[2] = 285;
            topRightRect[3] = 160;
            bottomLeftRect[0] = 75;
            bottomLeftRect[1] = 215;
            bottomLeftRect[2] = 135;
            bottomLeftRect[3] = 240;
            bottomRightRect[0] = 220;
            bottomRightRect[1] = 215;
            bottomRightRect[2] = 305;
            bottomRightRect[3] = 240;
            hotspotA[0] = 675;
            hotspotA[1] = 230;
            hotspotB[0] = 530;
            hotspotB[1] = 390;
            hotspotC[0] = 270;
            hotspotC[1] = 310;
            hotspotD[0] = 570;
            hotspotD[1] = 310;
            hotspotE[0] = 270;
            hotspotE[1] = 470;
            hotspotF[0] = 620;
            hotspotF[1] = 470;
        }
        if("S-0001-200011".equals(levelId))
        {
            clearBitmaps();
            // With 24 pages, drawables cxqd_0 to cxqd_23 and raw ids up to cxqd_22 are resolved.
            // The left and right rect edges are shared by the top and bottom rows.
            namePrefix = "cxqd_";
            pageCount = 24;
            correctKey = "A";
            correctSubKey = "A";
            topRect[0] = 94;
            topRect[1] = 118;
            topRect[2] = 166;
            topRect[3] = 150;
            topRightRect[0] = 196;
            topRightRect[1] = 118;
            topRightRect[2] = 296;
            topRightRect[3] = 150;
            bottomLeftRect[0] = 94;
            bottomLeftRect[1] = 225;
            bottomLeftRect[2] = 166;
            bottomLeftRect[3] = 261;
            bottomRightRect[0] = 196;
            bottomRightRect[1] = 225;
            bottomRightRect[2] = 296;
            bottomRightRect[3] = 261;
            hotspotA[0] = 410;
            hotspotA[1] = 210;
            hotspotB[0] = 580;
            hotspotB[1] = 360;
            hotspotC[0] = 332;
            hotspotC[1] = 286;
            hotspotD[0] = 580;
            hotspotD[1] = 286;
            hotspotE[0] = 366;
            hotspotE[1] = 510;
            hotspotF[0] = 646;
            hotspotF[1] = 510;
        }
        if("S-0001-200022".equals(levelId))
        {
            clearBitmaps();
            // With 19 pages, drawables sky_color_0 to sky_color_18 and raw ids up to sky_color_17
            // are resolved.
            namePrefix = "sky_color_";
            pageCount = 19;
            correctKey = "A";
            correctSubKey = "B";
            topRect[0] = 140;
            topRect[1] = 140;
            topRect[2] = 223;
            topRect[3] = 165;
            topRightRect[0] = 280;
            topRightRect[1] = 140;
            topRightRect[2] = 355;
            topRightRect[3] = 165;
            bottomLeftRect[0] = 138;
            bottomLeftRect[1] = 211;
            bottomLeftRect[2] = 196;
            bottomLeftRect[3] = 234;
            bottomRightRect[0] = 283;
            bottomRightRect[1] = 211;
            bottomRightRect[2] = 362;
            bottomRightRect[3] = 234;
            hotspotA[0] = 455;
            hotspotA[1] = 265;
            hotspotB[0] = 410;
            hotspotB[1] = 395;
            hotspotC[0] = 450;
            hotspotC[1] = 325;
            hotspotD[0] = 710;
            hotspotD[1] = 325;
            hotspotE[0] = 385;
            hotspotE[1] = 460;
            hotspotF[0] = 730;
            hotspotF[1] = 460;
        }
        if("S-0001-200038".equals(levelId))
        {
            clearBitmaps();
            // With 18 pages, drawables boat_travel_0 to boat_travel_17 and raw ids up to
            // boat_travel_16 are resolved.
            namePrefix = "boat_travel_";
            pageCount = 18;
            correctKey = "B";
            correctSubKey = "B";
            topRect[0] = 45;
            topRect[1] = 135;
            topRect[2] = 140;
            topRect[3] = 162;
            topRightRect[0] = 221;
            topRightRect[1] = 135;
            topRightRect[2] = 340;
            topRightRect[3] = 162;
            bottomLeftRect[0] = 44;
            bottomLeftRect[1] = 212;
            bottomLeftRect[2] = 139;
            bottomLeftRect[3] = 238;
            bottomRightRect[0] = 217;
            bottomRightRect[1] = 212;
            bottomRightRect[2] = 341;
            bottomRightRect[3] = 238;
            hotspotA[0] = 620;
            hotspotA[1] = 230;
            hotspotB[0] = 210;
            hotspotB[1] = 385;
            hotspotC[0] = 280;
            hotspotC[1] = 310;
            hotspotD[0] = 690;
            hotspotD[1] = 310;
            hotspotE[0] = 280;
            hotspotE[1] = 465;
            hotspotF[0] = 690;
            hotspotF[1] = 465;
        }
        // The left button sits 3% of the scaled width in from the design area's left edge,
        // truncated to whole pixels. Example at scale 1 on 1024x768: 1024 * 0.03 = 30.72 gives
        // buttonX 30. In the 800x480 shrink case: 107 + (int)(586 * 0.03) = 107 + 17 = 124.
        buttonX = offsetX + (int)((float)scaledWidth * 0.03F);
        // The y position is 84% down the scaled height. Example: 768 * 0.84 = 645.12 gives 645 at
        // scale 1. In the 800x480 case 476 * 0.84 = 399.84 truncates to 399, plus offsetY 2,
        // giving 401.
        buttonY = offsetY + (int)((double)scaledHeight * 0.84D);
        // This mirrors buttonX from the right screen edge and leaves 40 design units, scaled, for
        // the button. Example: 1024 - 30 - 40 = 954 at scale 1. In the 800x480 case 40 *
        // 0.572265625 ≈ 22.9 truncates to 22, giving 800 - 124 - 22 = 654.
        rightButtonX = screenWidth - buttonX - (int)(40F * scale);
        rightButtonY = buttonY;
        // At scale 1 the rects are only shifted. The else path would produce the same numbers,
        // since multiplying these small ints by 1.0F and truncating leaves them unchanged.
        if(scale == 1.0F)
        {
            topRect[0] += offsetX;
            topRect[1] += offsetY;
            topRect[2] += offsetX;
            topRect[3] += offsetY;
            topRightRect[0] += offsetX;
            topRightRect[1] += offsetY;
            topRightRect[2] += offsetX;
            topRightRect[3] += offsetY;
            bottomLeftRect[0] += offsetX;
            bottomLeftRect[1] += offsetY;
            bottomLeftRect[2] += offsetX;
            bottomLeftRect[3] += offsetY;
            bottomRightRect[0] += offsetX;
            bottomRightRect[1] += offsetY;
            bottomRightRect[2] += offsetX;
            bottomRightRect[3] += offsetY;
        } else
        {
            // Each corner is scaled and truncated on its own, so a converted width can differ by
            // one pixel from the scaled width. Example for the apple_ld_ topRect {93, 131, 215,
            // 153} at scale 0.572265625 with offsets 107 and 2: the result is {160, 76, 230, 89},
            // 70 wide, where 122 * scale ≈ 69.8.
            topRect[0] = offsetX + (int)((float)topRect[0] * scale);
            topRect[1] = offsetY + (int)((float)topRect[1] * scale);
            topRect[2] = offsetX + (int)((float)topRect[2] * scale);
            topRect[3] = offsetY + (int)((float)topRect[3] * scale);
            topRightRect[0] = offsetX + (int)((float)topRightRect[0] * scale);
            topRightRect[1] = offsetY + (int)((float)topRightRect[1] * scale);
            topRightRect[2] = offsetX + (int)((float)topRightRect[2] * scale);
            topRightRect[3] = offsetY + (int)((float)topRightRect[3] * scale);
            bottomLeftRect[0] = offsetX + (int)((float)bottomLeftRect[0] * scale);
            bottomLeftRect[1] = offsetY + (int)((float)bottomLeftRect[1] * scale);
            bottomLeftRect[2] = offsetX + (int)((float)bottomLeftRect[2] * scale);
            bottomLeftRect[3] = offsetY + (int)((float)bottomLeftRect[3] * scale);
            bottomRightRect[0] = offsetX + (int)((float)bottomRightRect[0] * scale);
            bottomRightRect[1] = offsetY + (int)((float)bottomRightRect[1] * scale);
            bottomRightRect[2] = offsetX + (int)((float)bottomRightRect[2] * scale);
            bottomRightRect[3] = offsetY + (int)((float)bottomRightRect[3] * scale);
        }
        // The params are created on the first call only. Later calls recompute the button
        // positions, but the geometry is fixed after the first measurement, so the recomputed
        // values equal the ones already stored here.
        if(primaryLayoutParams == null)
            primaryLayoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonX, buttonY);
        if(secondaryLayoutParams == null)
            secondaryLayoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, rightButtonX, rightButtonY);
        // This is created only when layoutMode is "package" at the time of a call. It sits at
        // buttonX, 10 pixels below the top of the design area, and the 10 is not scaled.
        if(packageLayoutParams == null && "package".equals(layoutMode))
            packageLayoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonX, offsetY + 10);
        // pageCount is positive only when a level block matched. For an unknown id the previous
        // level's drawableIds and rawIds stay as they were, unless clearBitmaps ran.
        if(pageCount > 0)
        {
            // Resolve resource ids by field name: prefix followed by the index
            Field fields[] = R.drawable.class.getFields();
            // Indexes run from 0 to pageCount-1 and match fields named prefix0, prefix1 and so on.
            // An index with no matching field, or whose read fails, keeps the default 0.
            drawableIds = new int[pageCount];
            for(int k = 0; k < drawableIds.length; k++)
            {
                // Every index scans the whole field list, so the cost grows with pageCount times
                // the field count. The break ends the scan at the first exact name match.
                for(int n = 0; n < fields.length; n++)
                    if(fields[n].getName().equals(namePrefix + k))
                    {
                        try
                        {
                            // A failing read is printed and leaves 0 in the slot, and the break
                            // below still ends the scan, because the name itself matched.
                            drawableIds[k] = fields[n].getInt(namePrefix + k);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }

            }

            // The raw lookup reuses the drawable prefix, so raw index k is found under the same
            // name as drawable index k.
            fields = R.raw.class.getFields();
            // There is one fewer raw id than drawables, named prefix0 to prefix(pageCount-2).
            // Example: pageCount = 14 gives 14 drawable ids and 13 raw ids.
            rawIds = new int[pageCount - 1];
            for(int k = 0; k < rawIds.length; k++)
            {
                for(int n = 0; n < fields.length; n++)
                    if(fields[n].getName().equals(namePrefix + k))
                    {
                        try
                        {
                            rawIds[k] = fields[n].getInt(namePrefix + k);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }

            }

        }
        // This asks for a collection after the old bitmaps were released. The runtime may ignore
        // the request, and it is made even when no level matched.
        System.gc();
    }

    /**
     * The constructor is private and empty, so the class is used only through its static members.
     */
    private LevelLayout()
    {
    }

    /**
     * setupLayout compares this with "package". This default, or any other value, skips creating
     * packageLayoutParams.
     */
    public static String layoutMode = "single";
    /**
     * This guards the one-time screen measurement. It is set true at the end of that block and is
     * not reset anywhere in this class.
     */
    private static boolean screenMeasured = false;
    /**
     * After a level loads, this holds pageCount entries, where index k is the drawable named
     * prefix plus k, or 0 when no such field exists. It is null after clearBitmaps and before any
     * level loads.
     */
    public static int drawableIds[] = null;
    /**
     * clearBitmaps recycles and nulls this array; nothing in this class allocates it.
     */
    public static Bitmap bitmaps[] = null;
    /**
     * This is one entry shorter than drawableIds and uses the same names. It is null until a level
     * loads.
     */
    public static int rawIds[] = null;
    /**
     * Placed at buttonX, buttonY with wrap-content size, and built on the first setupLayout call.
     */
    public static AbsoluteLayout.LayoutParams primaryLayoutParams;
    /**
     * Placed at rightButtonX, rightButtonY with wrap-content size, and also built only once.
     */
    public static AbsoluteLayout.LayoutParams secondaryLayoutParams;
    /**
     * Stays null unless layoutMode is "package" when setupLayout runs.
     */
    public static AbsoluteLayout.LayoutParams packageLayoutParams;
    /**
     * The display size in pixels, read during the one-time measurement; it is 0 before the first
     * setupLayout call.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Mirror of buttonX from the right screen edge, sharing buttonY.
     */
    public static int rightButtonX;
    public static int rightButtonY;
    /**
     * Screen-pixel position of the left button, derived from the offsets and the scaled size.
     */
    public static int buttonX;
    public static int buttonY;
    /**
     * This is declared before the static block, so its "big" initializer has already run when that
     * block reads it. The design size therefore comes out as 1024x768, while the per-level
     * branches read the current value on each call.
     */
    public static String sizeMode = "big";
    /**
     * The size that the rect and hotspot values are relative to, and the size the scaling compares
     * against the screen. It is set only by the static initializer.
     */
    public static int designWidth;
    public static int designHeight;
    /**
     * These start equal to the design size and change only in whole 6-by-4 steps in the grow or
     * shrink branch. They stay equal to the design size when the screen is only centered.
     */
    public static int scaledWidth;
    public static int scaledHeight;
    /**
     * The pixel position of the design area on the screen. It is set once by the measurement and
     * added to every rect corner and to the button positions.
     */
    public static int offsetY;
    public static int offsetX;
    /**
     * Equal to scaledWidth / designWidth and applied to both axes. It stays 1.0 unless the grow or
     * shrink branch ran.
     */
    public static float scale;
    /**
     * clearBitmaps resets this to 0 on each level change; this class does not otherwise write it.
     */
    public static int selectedIndex;
    public static int selectedSubIndex;
    /**
     * clearBitmaps resets this to null so an answer from the last level does not carry over.
     */
    public static String pendingKey;
    public static String pendingSubKey;
    /**
     * Each level block sets this and correctSubKey to "A" or "B". Both are null until a level
     * loads, and clearBitmaps does not clear them.
     */
    public static String correctKey;
    public static String correctSubKey;
    /**
     * These four-element arrays are allocated once and reused. Each level block overwrites them in
     * design units, and setupLayout then converts them in place to screen pixels, so their
     * contents depend on how far that call got.
     */
    public static int topRect[];
    public static int topRightRect[];
    public static int bottomLeftRect[];
    public static int bottomRightRect[];
    /**
     * These two-element arrays are allocated once and overwritten by each level. Unlike the rects,
     * this class never converts them.
     */
    public static int hotspotA[];
    public static int hotspotB[];
    public static int hotspotC[];
    public static int hotspotD[];
    public static int hotspotE[];
    public static int hotspotF[];
    /**
     * Single-character strings set in the static block; this class does not read them.
     */
    public static String checkMark;
    public static String crossMark;
    /**
     * Starts null and is not assigned anywhere else in this class.
     */
    public static Paint paint;

    /**
     * Runs once when the class loads, after the field initializers written above it, so sizeMode
     * and layoutMode already hold their defaults here.
     */
    static 
    {
        // "big" gives a 1024x768 design size and any other value gives 480x320. The scaled size
        // starts at the same values so that the grow and shrink steps build on the design size.
        if("big".equals(sizeMode))
        {
            designWidth = 1024;
            designHeight = 768;
            scaledWidth = 1024;
            scaledHeight = 768;
        } else
        {
            designWidth = 480;
            designHeight = 320;
            scaledWidth = 480;
            scaledHeight = 320;
        }
        // Zero offsets and scale 1 are what a screen of exactly the design size keeps, because the
        // measurement then changes neither.
        offsetY = 0;
        offsetX = 0;
        scale = 1.0F;
        selectedIndex = 0;
        selectedSubIndex = 0;
        pendingKey = null;
        pendingSubKey = null;
        correctKey = null;
        correctSubKey = null;
        // The arrays are allocated here so the level blocks can write into them without null
        // checks. Every index used in setupLayout relies on these lengths, 4 for rects and 2 for
        // hotspots.
        topRect = new int[4];
        topRightRect = new int[4];
        bottomLeftRect = new int[4];
        bottomRightRect = new int[4];
        hotspotA = new int[2];
        hotspotB = new int[2];
        hotspotC = new int[2];
        hotspotD = new int[2];
        hotspotE = new int[2];
        hotspotF = new int[2];
        checkMark = "\u221a";
        crossMark = "\u2169";
        paint = null;
    }
}
