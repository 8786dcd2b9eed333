/*
 * Gathers the fixed strings, request codes, storage paths and resource-id tables that the drawing
 * screens share. Most tables are parallel arrays matched by position, so an entry added to one
 * must go in at the same index in its partner. The fields that are not literals are computed once,
 * in declaration order, when Cons is first initialised; at that point the package name is read
 * through Utils.getContext() and the external storage root through Environment. The two stamp
 * getters put the six detail arrays and the six thumbnail arrays into new lists, in the same
 * category order as stampClassify.
 */
package com.prinera.graffiti.config;

import android.os.Environment;

import com.prinera.graffiti.R;
import com.prinera.graffiti.doodle.DoodleShape;
import com.prinono.xbase.utils.Utils;

import java.util.ArrayList;

/**
 * Constant value
 */

public class Cons {

    /**
     * Every KEY_ literal is a distinct string. Code that stores a value under one of these keys
     * and code that reads it back must both use the same field, because changing a literal leaves
     * anything saved under the old text out of reach.
     */
    public static final String KEY_PAINT_PROGRESS = "key_paint_progress";

    public static final String KEY_PAINT_COLOR = "key_paint_color";

    public static final String KEY_COLOR_LIST = "key_color_list";

    public static final String KEY_PAINT_ALPHA = "key_paint_alpha";

    public static final String KEY_PAINT_SIZE = "key_paint_size";

    public static final String KEY_PAINT_SHAPE = "key_paint_shape";

    /**
     * The eraser has its own size and shape keys, separate from KEY_PAINT_SIZE and
     * KEY_PAINT_SHAPE, so values stored for the eraser never overwrite the paint values.
     */
    public static final String KEY_ERASER_SIZE = "key_eraser_size";

    public static final String KEY_ERASER_SHAPE = "key_eraser_shape";

    public static final String KEY_IMAGE_PATH = "key_image_path";

    public static final String KEY_DOO_FILE = "key_doo_file";

    /**
     * FLAG holds "TOOL_FROM" and is not one of the FLAG_ values. The eight FLAG_ literals that
     * follow are all different from each other, so an equals check against one of them matches
     * only that one.
     */
    public static final String FLAG = "TOOL_FROM";

    public static final String FLAG_PAINT = "paint";

    public static final String FLAG_SAVE = "save";

    public static final String FLAG_BACKGROUND = "background";

    public static final String FLAG_COLOR = "color";

    public static final String FLAG_REDO = "redo";

    public static final String FLAG_ERASER = "eraser";

    public static final String FLAG_STAMP = "stamp";

    public static final String FLAG_COLOR_PICKER = "color_picker";

    /**
     * This is the bare word only. tempPath below is a full directory path ending in "temp/", so
     * the two cannot stand in for each other.
     */
    public static final String temp = "temp";

    /**
     * Built at runtime from the package name returned by getPackageName(), so the full action string
     * can't be written as a literal. Senders and receivers must both use this field. The first use
     * of any non-literal field here runs all static initialisers, so Utils.getContext() must
     * already return a context by then.
     */
    public static final String TOOL_RECEIVER_ACTION = Utils.getContext().getPackageName() + "tool.receiver";

    /**
     * Built the same way as TOOL_RECEIVER_ACTION: the package name is followed directly by the
     * suffix, with no separator added, so a package "a.b" yields "a.bcolor.receiver".
     */
    public static final String COLOR_RECEIVER_ACTION = Utils.getContext().getPackageName() + "color.receiver";

    /**
     * The three actions differ only in their suffix. A receiver whose filter names one of them
     * does not receive broadcasts sent with either of the other two.
     */
    public static final String SHARE_RECEIVER_ACTION = Utils.getContext().getPackageName() + "share.receiver";

// paint event type 1.alpha, 2.size, 3.shape, 4.color, 5.background, 6.eraser, 7.redo(undo)

    public static final String VALUE = "value";

    /**
     * VALUE_ALPHA and VALUE_SIZE are separate from VALUE, so an alpha and a size can be put side
     * by side under different keys without one replacing the other.
     */
    public static final String VALUE_ALPHA = "value_alpha";

    public static final String VALUE_SIZE = "value_size";

    /**
     * TYPE is the key name, and there are seven TYPE_ literals after it. Each one differs from the
     * others, so a check that compares strings picks out exactly one event kind.
     */
    public static final String TYPE = "type";

    public static final String TYPE_ALPHA = "type_alpha";

    public static final String TYPE_SIZE = "type_size";

    public static final String TYPE_PAINT = "type_paint";

    public static final String TYPE_ERASER = "type_eraser";

    public static final String TYPE_COLOR = "type_color";

    public static final String TYPE_BACKGROUND = "type_background";

    public static final String TYPE_REDO = "type_redo";

    /**
     * This is an int compile-time constant, so it is inlined where it is used, and reading it does
     * not trigger the static initialisation of Cons.
     */
    public static final int PAINT_INTERVAL = 100;

    /**
     * Android hands a request code back unchanged to the matching result callback, so the code
     * that checks the result has to compare against this same field.
     */
    public static final int REQ_CODE_SELECT_IMAGE = 100;

    /**
     * Set to 101, one above REQ_CODE_SELECT_IMAGE, so the two request codes never compare equal.
     */
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 101;

    /**
     * Evaluated once, during class initialisation. If the storage root is "/storage/emulated/0",
     * this gives "/storage/emulated/0/prinera/". The trailing slash lets a file name be appended
     * directly.
     */
    public static final String prineRaPath = Environment.getExternalStorageDirectory().toString() + "/prinera/";

    /**
     * The pic, do, temp and bg paths only join strings onto prineRaPath. Nothing here creates
     * these directories on disk.
     */
    public static final String picPath = prineRaPath + "pic/";

    public static final String dooPath = prineRaPath + "do/";

    public static final String tempPath = prineRaPath + "temp/";

    public static final String bgPath = prineRaPath + "bg/";

    /**
     * The order of these seven entries is the index order of the tool icons. final fixes only the
     * array reference; any code can still reassign an element. Reading this field runs the static
     * initialiser, and with it Utils.getContext().
     */
    public static final Integer[] tools = {R.mipmap.tool_paint, R.mipmap.tool_color, R.mipmap.tool_eraser, R.mipmap.tool_redo, R.mipmap.tool_stamp, R.mipmap.tool_background, R.mipmap.tool_more};

    /**
     * Holds 54 entries: ten named thumbnails followed by color01 through color44. It is
     * index-aligned with bigBgRes, so the thumbnail at index i matches the large background at
     * index i.
     */
    public static final Integer[] thumbBgRes = {R.mipmap.thumb_photo, R.mipmap.thumb_white, R.mipmap.thumb_line, R.mipmap.thumb_grid, R.mipmap.thumb_blank, R.mipmap.thumb_tree_bark, R.mipmap.thumb_green_dust_scratch, R.mipmap.thumb_beige_parchment, R.mipmap.thumb_pink_heart, R.mipmap.thumb_stardust, R.mipmap.color01, R.mipmap.color02, R.mipmap.color03, R.mipmap.color04, R.mipmap.color05, R.mipmap.color06, R.mipmap.color07, R.mipmap.color08, R.mipmap.color09, R.mipmap.color10, R.mipmap.color11, R.mipmap.color12, R.mipmap.color13, R.mipmap.color14, R.mipmap.color15, R.mipmap.color16, R.mipmap.color17, R.mipmap.color18, R.mipmap.color19, R.mipmap.color20, R.mipmap.color21, R.mipmap.color22, R.mipmap.color23, R.mipmap.color24, R.mipmap.color25, R.mipmap.color26, R.mipmap.color27, R.mipmap.color28, R.mipmap.color29, R.mipmap.color30, R.mipmap.color31, R.mipmap.color32, R.mipmap.color33, R.mipmap.color34, R.mipmap.color35, R.mipmap.color36, R.mipmap.color37, R.mipmap.color38, R.mipmap.color39, R.mipmap.color40, R.mipmap.color41, R.mipmap.color42, R.mipmap.color43, R.mipmap.color44};

    /**
     * Also holds 54 entries. Index 0 and indices 10 to 53 hold the same ids as thumbBgRes, while
     * indices 1 to 9 hold the larger images, so choosing index i in one array and loading index i
     * from the other stays consistent.
     */
    public static final Integer[] bigBgRes = {R.mipmap.thumb_photo, R.mipmap.doodle_bg_white, R.mipmap.doodle_bg8, R.mipmap.doodle_bg7, R.mipmap.doodle_bg6, R.mipmap.doodle_bg2, R.mipmap.doodle_bg5, R.mipmap.doodle_bg1, R.mipmap.doodle_bg4, R.mipmap.doodle_bg3, R.mipmap.color01, R.mipmap.color02, R.mipmap.color03, R.mipmap.color04, R.mipmap.color05, R.mipmap.color06, R.mipmap.color07, R.mipmap.color08, R.mipmap.color09, R.mipmap.color10, R.mipmap.color11, R.mipmap.color12, R.mipmap.color13, R.mipmap.color14, R.mipmap.color15, R.mipmap.color16, R.mipmap.color17, R.mipmap.color18, R.mipmap.color19, R.mipmap.color20, R.mipmap.color21, R.mipmap.color22, R.mipmap.color23, R.mipmap.color24, R.mipmap.color25, R.mipmap.color26, R.mipmap.color27, R.mipmap.color28, R.mipmap.color29, R.mipmap.color30, R.mipmap.color31, R.mipmap.color32, R.mipmap.color33, R.mipmap.color34, R.mipmap.color35, R.mipmap.color36, R.mipmap.color37, R.mipmap.color38, R.mipmap.color39, R.mipmap.color40, R.mipmap.color41, R.mipmap.color42, R.mipmap.color43, R.mipmap.color44};

    /**
     * Only ten entries, in a different order from the two arrays above: thumb_photo is last here
     * but first there. Index 0 is a color resource id, whereas the other nine entries are mipmap
     * ids.
     */
    public static final Integer[] bgRes = {R.color.white, R.mipmap.bg_line, R.mipmap.bg_grid, R.mipmap.bg_blank, R.mipmap.bg_tree_bark, R.mipmap.bg_green_dust_scratch, R.mipmap.bg_beige_parchment, R.mipmap.bg_pink_heart, R.mipmap.bg_stardust, R.mipmap.thumb_photo};

    /**
     * Six category selectors. Category i here corresponds to element i of the lists built by
     * getStampDetail and getStampDetailThumb.
     */
    public static final Integer[] stampClassify = {R.drawable.selector_stamp_star, R.drawable.selector_stamp_animal, R.drawable.selector_stamp_tree, R.drawable.selector_stamp_food, R.drawable.selector_stamp_seal, R.drawable.selector_stamp_calligraphy};

    /**
     * The star detail array and the star thumbnail array both hold 23 ids and pair up by index. In
     * Java, the trailing comma inside an array initializer adds no element.
     */
    public static final Integer[] stampStarDetail = {R.mipmap.stamp_star1, R.mipmap.stamp_star2, R.mipmap.stamp_star3, R.mipmap.stamp_star4, R.mipmap.stamp_star5, R.mipmap.stamp_star6, R.mipmap.stamp_star7, R.mipmap.stamp_star8, R.mipmap.stamp_star9, R.mipmap.stamp_star10, R.mipmap.stamp_star11, R.mipmap.stamp_star12, R.mipmap.stamp_star13, R.mipmap.stamp_star14, R.mipmap.stamp_star15, R.mipmap.stamp_star16, R.mipmap.stamp_star17, R.mipmap.stamp_star18, R.mipmap.stamp_star19, R.mipmap.stamp_star20, R.mipmap.stamp_star21, R.mipmap.stamp_star22, R.mipmap.stamp_star23,};

    public static final Integer[] stampStarDetailThumb = {R.mipmap.stamp_star_thumb1, R.mipmap.stamp_star_thumb2, R.mipmap.stamp_star_thumb3, R.mipmap.stamp_star_thumb4, R.mipmap.stamp_star_thumb5, R.mipmap.stamp_star_thumb6, R.mipmap.stamp_star_thumb7, R.mipmap.stamp_star_thumb8, R.mipmap.stamp_star_thumb9, R.mipmap.stamp_star_thumb10, R.mipmap.stamp_star_thumb11, R.mipmap.stamp_star_thumb12, R.mipmap.stamp_star_thumb13, R.mipmap.stamp_star_thumb14, R.mipmap.stamp_star_thumb15, R.mipmap.stamp_star_thumb16, R.mipmap.stamp_star_thumb17, R.mipmap.stamp_star_thumb18, R.mipmap.stamp_star_thumb19, R.mipmap.stamp_star_thumb20, R.mipmap.stamp_star_thumb21, R.mipmap.stamp_star_thumb22, R.mipmap.stamp_star_thumb23,};

    /**
     * The animal detail array and its thumbnail array hold 23 ids each, paired by index.
     */
    public static final Integer[] stampAnimalDetail = {R.mipmap.stamp_animal1, R.mipmap.stamp_animal2, R.mipmap.stamp_animal3, R.mipmap.stamp_animal4, R.mipmap.stamp_animal5, R.mipmap.stamp_animal6, R.mipmap.stamp_animal7, R.mipmap.stamp_animal8, R.mipmap.stamp_animal9, R.mipmap.stamp_animal10, R.mipmap.stamp_animal11, R.mipmap.stamp_animal12, R.mipmap.stamp_animal13, R.mipmap.stamp_animal14, R.mipmap.stamp_animal15, R.mipmap.stamp_animal16, R.mipmap.stamp_animal17, R.mipmap.stamp_animal18, R.mipmap.stamp_animal19, R.mipmap.stamp_animal20, R.mipmap.stamp_animal21, R.mipmap.stamp_animal22, R.mipmap.stamp_animal23};

    public static final Integer[] stampAnimalDetailThumb = {R.mipmap.stamp_animal_thumb1, R.mipmap.stamp_animal_thumb2, R.mipmap.stamp_animal_thumb3, R.mipmap.stamp_animal_thumb4, R.mipmap.stamp_animal_thumb5, R.mipmap.stamp_animal_thumb6, R.mipmap.stamp_animal_thumb7, R.mipmap.stamp_animal_thumb8, R.mipmap.stamp_animal_thumb9, R.mipmap.stamp_animal_thumb10, R.mipmap.stamp_animal_thumb11, R.mipmap.stamp_animal_thumb12, R.mipmap.stamp_animal_thumb13, R.mipmap.stamp_animal_thumb14, R.mipmap.stamp_animal_thumb15, R.mipmap.stamp_animal_thumb16, R.mipmap.stamp_animal_thumb17, R.mipmap.stamp_animal_thumb18, R.mipmap.stamp_animal_thumb19, R.mipmap.stamp_animal_thumb20, R.mipmap.stamp_animal_thumb21, R.mipmap.stamp_animal_thumb22, R.mipmap.stamp_animal_thumb23};

    /**
     * The tree detail array and its thumbnail array hold 12 ids each, paired by index.
     */
    public static final Integer[] stampTreeDetail = {R.mipmap.stamp_tree1, R.mipmap.stamp_tree2, R.mipmap.stamp_tree3, R.mipmap.stamp_tree4, R.mipmap.stamp_tree5, R.mipmap.stamp_tree6, R.mipmap.stamp_tree7, R.mipmap.stamp_tree8, R.mipmap.stamp_tree9, R.mipmap.stamp_tree10, R.mipmap.stamp_tree11, R.mipmap.stamp_tree12};

    public static final Integer[] stampTreeDetailThumb = {R.mipmap.stamp_tree_thumb1, R.mipmap.stamp_tree_thumb2, R.mipmap.stamp_tree_thumb3, R.mipmap.stamp_tree_thumb4, R.mipmap.stamp_tree_thumb5, R.mipmap.stamp_tree_thumb6, R.mipmap.stamp_tree_thumb7, R.mipmap.stamp_tree_thumb8, R.mipmap.stamp_tree_thumb9, R.mipmap.stamp_tree_thumb10, R.mipmap.stamp_tree_thumb11, R.mipmap.stamp_tree_thumb12};

    /**
     * The food detail array and its thumbnail array hold 21 ids each, paired by index.
     */
    public static final Integer[] stampFoodDetail = {R.mipmap.stamp_food1, R.mipmap.stamp_food2, R.mipmap.stamp_food3, R.mipmap.stamp_food4, R.mipmap.stamp_food5, R.mipmap.stamp_food6, R.mipmap.stamp_food7, R.mipmap.stamp_food8, R.mipmap.stamp_food9, R.mipmap.stamp_food10, R.mipmap.stamp_food11, R.mipmap.stamp_food12, R.mipmap.stamp_food13, R.mipmap.stamp_food14, R.mipmap.stamp_food15, R.mipmap.stamp_food16, R.mipmap.stamp_food17, R.mipmap.stamp_food18, R.mipmap.stamp_food19, R.mipmap.stamp_food20, R.mipmap.stamp_food21};

    public static final Integer[] stampFoodDetailThumb = {R.mipmap.stamp_food_thumb1, R.mipmap.stamp_food_thumb2, R.mipmap.stamp_food_thumb3, R.mipmap.stamp_food_thumb4, R.mipmap.stamp_food_thumb5, R.mipmap.stamp_food_thumb6, R.mipmap.stamp_food_thumb7, R.mipmap.stamp_food_thumb8, R.mipmap.stamp_food_thumb9, R.mipmap.stamp_food_thumb10, R.mipmap.stamp_food_thumb11, R.mipmap.stamp_food_thumb12, R.mipmap.stamp_food_thumb13, R.mipmap.stamp_food_thumb14, R.mipmap.stamp_food_thumb15, R.mipmap.stamp_food_thumb16, R.mipmap.stamp_food_thumb17, R.mipmap.stamp_food_thumb18, R.mipmap.stamp_food_thumb19, R.mipmap.stamp_food_thumb20, R.mipmap.stamp_food_thumb21};

    /**
     * The seal detail array and its thumbnail array hold 41 ids each, paired by index. Here the
     * names use two-digit numbers, unlike the star, animal, tree and food arrays.
     */
    public static final Integer[] stampSealDetail = {R.mipmap.stamp_seal_01, R.mipmap.stamp_seal_02, R.mipmap.stamp_seal_03, R.mipmap.stamp_seal_04, R.mipmap.stamp_seal_05, R.mipmap.stamp_seal_06, R.mipmap.stamp_seal_07, R.mipmap.stamp_seal_08, R.mipmap.stamp_seal_09, R.mipmap.stamp_seal_10, R.mipmap.stamp_seal_11, R.mipmap.stamp_seal_12, R.mipmap.stamp_seal_13, R.mipmap.stamp_seal_14, R.mipmap.stamp_seal_15, R.mipmap.stamp_seal_16, R.mipmap.stamp_seal_17, R.mipmap.stamp_seal_18, R.mipmap.stamp_seal_19, R.mipmap.stamp_seal_20, R.mipmap.stamp_seal_21, R.mipmap.stamp_seal_22, R.mipmap.stamp_seal_23, R.mipmap.stamp_seal_24, R.mipmap.stamp_seal_25, R.mipmap.stamp_seal_26, R.mipmap.stamp_seal_27, R.mipmap.stamp_seal_28, R.mipmap.stamp_seal_29, R.mipmap.stamp_seal_30, R.mipmap.stamp_seal_31, R.mipmap.stamp_seal_32, R.mipmap.stamp_seal_33, R.mipmap.stamp_seal_34, R.mipmap.stamp_seal_35, R.mipmap.stamp_seal_36, R.mipmap.stamp_seal_37, R.mipmap.stamp_seal_38, R.mipmap.stamp_seal_39, R.mipmap.stamp_seal_40, R.mipmap.stamp_seal_41,};

    public static final Integer[] stampSealDetailThumb = {R.mipmap.stamp_seal_thumb01, R.mipmap.stamp_seal_thumb02, R.mipmap.stamp_seal_thumb03, R.mipmap.stamp_seal_thumb04, R.mipmap.stamp_seal_thumb05, R.mipmap.stamp_seal_thumb06, R.mipmap.stamp_seal_thumb07, R.mipmap.stamp_seal_thumb08, R.mipmap.stamp_seal_thumb09, R.mipmap.stamp_seal_thumb10, R.mipmap.stamp_seal_thumb11, R.mipmap.stamp_seal_thumb12, R.mipmap.stamp_seal_thumb13, R.mipmap.stamp_seal_thumb14, R.mipmap.stamp_seal_thumb15, R.mipmap.stamp_seal_thumb16, R.mipmap.stamp_seal_thumb17, R.mipmap.stamp_seal_thumb18, R.mipmap.stamp_seal_thumb19, R.mipmap.stamp_seal_thumb20, R.mipmap.stamp_seal_thumb21, R.mipmap.stamp_seal_thumb22, R.mipmap.stamp_seal_thumb23, R.mipmap.stamp_seal_thumb24, R.mipmap.stamp_seal_thumb25, R.mipmap.stamp_seal_thumb26, R.mipmap.stamp_seal_thumb27, R.mipmap.stamp_seal_thumb28, R.mipmap.stamp_seal_thumb29, R.mipmap.stamp_seal_thumb30, R.mipmap.stamp_seal_thumb31, R.mipmap.stamp_seal_thumb32, R.mipmap.stamp_seal_thumb33, R.mipmap.stamp_seal_thumb34, R.mipmap.stamp_seal_thumb35, R.mipmap.stamp_seal_thumb36, R.mipmap.stamp_seal_thumb37, R.mipmap.stamp_seal_thumb38, R.mipmap.stamp_seal_thumb39, R.mipmap.stamp_seal_thumb40, R.mipmap.stamp_seal_thumb41,};

    /**
     * The calligraphy detail array and its thumbnail array hold 18 ids each, paired by index.
     */
    public static final Integer[] stampCalligraphyDetail = {R.mipmap.stamp_calligraphy_01, R.mipmap.stamp_calligraphy_02, R.mipmap.stamp_calligraphy_03, R.mipmap.stamp_calligraphy_04, R.mipmap.stamp_calligraphy_05, R.mipmap.stamp_calligraphy_06, R.mipmap.stamp_calligraphy_07, R.mipmap.stamp_calligraphy_08, R.mipmap.stamp_calligraphy_09, R.mipmap.stamp_calligraphy_10, R.mipmap.stamp_calligraphy_11, R.mipmap.stamp_calligraphy_12, R.mipmap.stamp_calligraphy_13, R.mipmap.stamp_calligraphy_14, R.mipmap.stamp_calligraphy_15, R.mipmap.stamp_calligraphy_16, R.mipmap.stamp_calligraphy_17, R.mipmap.stamp_calligraphy_18,};

    public static final Integer[] stampCalligraphyDetailThumb = {R.mipmap.stamp_calligraphy_thumb01, R.mipmap.stamp_calligraphy_thumb02, R.mipmap.stamp_calligraphy_thumb03, R.mipmap.stamp_calligraphy_thumb04, R.mipmap.stamp_calligraphy_thumb05, R.mipmap.stamp_calligraphy_thumb06, R.mipmap.stamp_calligraphy_thumb07, R.mipmap.stamp_calligraphy_thumb08, R.mipmap.stamp_calligraphy_thumb09, R.mipmap.stamp_calligraphy_thumb10, R.mipmap.stamp_calligraphy_thumb11, R.mipmap.stamp_calligraphy_thumb12, R.mipmap.stamp_calligraphy_thumb13, R.mipmap.stamp_calligraphy_thumb14, R.mipmap.stamp_calligraphy_thumb15, R.mipmap.stamp_calligraphy_thumb16, R.mipmap.stamp_calligraphy_thumb17, R.mipmap.stamp_calligraphy_thumb18,};

    public static final ArrayList<Integer[]> getStampDetail() {
        // A new raw ArrayList is made on every call, so a caller can add to or remove from it
        // without affecting other callers. The arrays inside it are the static fields themselves,
        // held by reference, so changing an element of one changes it for everyone.
        ArrayList lst = new ArrayList<Integer[]>();
        // The add order must stay the same as stampClassify. For example, list index 4 has to be
        // the seal array, because the seal selector sits at index 4 there.
        lst.add(stampStarDetail);
        lst.add(stampAnimalDetail);
        lst.add(stampTreeDetail);
        lst.add(stampFoodDetail);
        lst.add(stampSealDetail);
        lst.add(stampCalligraphyDetail);
        return lst;
    }

    /**
     * 章的缩略图
     */
    public static final ArrayList<Integer[]> getStampDetailThumb() {
        // Uses the same six-step order as getStampDetail. This way the same (category, item) pair
        // picks a thumbnail here and its full stamp there; for example, (2, 11) gives
        // stamp_tree_thumb12 and stamp_tree12.
        ArrayList lst = new ArrayList<Integer[]>();
        lst.add(stampStarDetailThumb);
        lst.add(stampAnimalDetailThumb);
        lst.add(stampTreeDetailThumb);
        lst.add(stampFoodDetailThumb);
        lst.add(stampSealDetailThumb);
        lst.add(stampCalligraphyDetailThumb);
        return lst;
    }

    /**
     * Thirty color resource ids, which must be resolved through resources before use. systemColor
     * below also has 30 entries, but each one is a literal "#RRGGBB" string of the form that
     * Color.parseColor accepts.
     */
    public static final Integer[] colorPicker = {R.color.color_bg_01,R.color.color_bg_02,R.color.color_bg_03,R.color.color_bg_04,R.color.color_bg_05,R.color.color_bg_06,R.color.color_bg_07,R.color.color_bg_08,R.color.color_bg_09,R.color.color_bg_10,R.color.color_bg_11,R.color.color_bg_12,R.color.color_bg_13,R.color.color_bg_14,R.color.color_bg_15,R.color.color_bg_16,R.color.color_bg_17,R.color.color_bg_18,R.color.color_bg_19,R.color.color_bg_20,R.color.color_bg_21,R.color.color_bg_22,R.color.color_bg_23,R.color.color_bg_24,R.color.color_bg_25,R.color.color_bg_26,R.color.color_bg_27,R.color.color_bg_28,R.color.color_bg_29,R.color.color_bg_30};

    /**
     * 取色器颜色数组
     */
    public static final String[] systemColor = {"#010101", "#212121", "#4D4D4D", "#C0C0C0", "#FFFFFF"
            , "#FFFF55", "#F8CE46", "#C49B32", "#F09E4C", "#EB702D"
            , "#E93325", "#E93268", "#BB271B", "#75147B", "#BF6A27"
            , "#906822", "#68C84D", "#71962C", "#2A6418", "#429698"
            , "#5CCBF9", "#4065F4", "#000092", "#5D0DC4", "#123261"
            , "#E9D6D2", "#C2CCC1", "#85646B", "#8A8A72", "#BE668E"};


    /**
     * 画笔形状
     */
    public static final int[] brush_shape = new int[]{R.mipmap.doodle_ic_handwrite, R.mipmap.doodle_ic_arrow, R.mipmap.doodle_ic_line, R.mipmap.doodle_ic_hollow_circle, R.mipmap.doodle_ic_fill_circle, R.mipmap.doodle_ic_hollow_rect, R.mipmap.doodle_ic_fill_rect};

    /**
     * Seven shapes, paired by index with the seven icons in brush_shape above; for example, index
     * 3 pairs doodle_ic_hollow_circle with HOLLOW_CIRCLE. brush_image below holds 30 image ids,
     * and this class has no array that pairs with it.
     */
    public static final DoodleShape[] brush_doodle_shape = new DoodleShape[]{DoodleShape.HAND_WRITE, DoodleShape.ARROW, DoodleShape.LINE, DoodleShape.HOLLOW_CIRCLE, DoodleShape.FILL_CIRCLE, DoodleShape.HOLLOW_RECT, DoodleShape.FILL_RECT};

    /**
     * 画笔图片
     */
    public static final int[] brush_image = new int[]{R.mipmap.paint_shape_circle, R.mipmap.paint_shape_circle1, R.mipmap.paint_shape_circle2,
            R.mipmap.paint_shape_pencil, R.mipmap.paint_shape_penci1, R.mipmap.paint_shape_penci2, R.mipmap.paint_shape_penci3, R.mipmap.paint_shape_penci4, R.mipmap.paint_shape_penci5, R.mipmap.paint_shape_penci6, R.mipmap.paint_shape_penci7, R.mipmap.paint_shape_penci8, R.mipmap.paint_shape_penci9, R.mipmap.paint_shape_penci10, R.mipmap.paint_shape_penci11,
            R.mipmap.paint_shape_oil, R.mipmap.paint_shape_chalk, R.mipmap.paint_shape_chalk1, R.mipmap.paint_shape_chalk2, R.mipmap.paint_shape_chalk3, R.mipmap.paint_shape_chalk4,
            R.mipmap.paint_shape_glass, R.mipmap.paint_shape_glass1, R.mipmap.paint_shape_glass2, R.mipmap.paint_shape_glass3, R.mipmap.paint_shape_glass4, R.mipmap.paint_shape_glass5,
            R.mipmap.paint_shape_dots, R.mipmap.paint_shape_bristles, R.mipmap.paint_shape_custom};

}
