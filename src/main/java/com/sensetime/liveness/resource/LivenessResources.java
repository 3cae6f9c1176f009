/*
 * Holds fixed integer resource IDs for liveness screens, grouped by resource kind into nested
 * classes so callers write, for example, LivenessResources.ViewIds.camera_preview. Each value is a
 * literal rather than a reference to a generated R class, so it points at the intended resource
 * only while it equals the ID the built app assigns to that name. As static final int literals
 * these are compile-time constants that javac copies into calling classes, so changing one
 * requires recompiling its users.
 */
package com.sensetime.liveness.resource;

public final class LivenessResources
{
    /**
     * Prompt strings for the actions, the face-position hints and the back text; the ids ascend by
     * one in the order listed.
     */
    public static final class StringIds
    {
        public static final int common_blink = 2131624000;
        public static final int common_detecting = 2131624001;
        public static final int common_face_covered = 2131624002;
        public static final int common_face_too_close = 2131624003;
        public static final int common_face_too_far = 2131624004;
        public static final int common_mouth = 2131624005;
        public static final int common_nod = 2131624006;
        public static final int common_tracking_missed = 2131624007;
        public static final int common_txt_back = 2131624008;
        public static final int common_yaw = 2131624009;
    }

    /**
     * These cover the same four actions as the matching common_ prompts in StringIds but sit in a
     * separate range of ids, so one set cannot be reached from the other by an offset.
     */
    public static final class NoticeStringIds
    {
        public static final int common_notice_blink = 2131558405;
        public static final int common_notice_mouth = 2131558406;
        public static final int common_notice_nod = 2131558407;
        public static final int common_notice_yaw = 2131558408;
    }

    /**
     * Layout ids for the activity, one step item and the motion view, consecutive in the order
     * listed.
     */
    public static final class LayoutIds
    {
        public static final int common_activity_liveness_motion = 2131361856;
        public static final int common_item_motion_step = 2131361857;
        public static final int common_view_motion = 2131361858;
    }

    /**
     * The index constants 0 to 6 are positions in the CircleTimeView array, not resource ids, as
     * used with a styled attribute array in Android; CircleTimeView_max_time = 2 reads the third
     * entry, so index order and array order must stay in step.
     */
    public static final class AttrIds
    {
        public static final int CircleTimeView_circle_color = 0;
        public static final int CircleTimeView_circle_width = 1;
        public static final int CircleTimeView_max_time = 2;
        public static final int CircleTimeView_redus_color = 3;
        public static final int CircleTimeView_text_color = 4;
        public static final int CircleTimeView_text_redus = 5;
        public static final int CircleTimeView_text_size = 6;
        /**
         * Seven entries, one per index constant above; adding an attribute means adding both an
         * entry and its index.
         */
        public static final int[] CircleTimeView = new int[] { 2130903117, 2130903118, 2130903319, 2130903407, 2130903478, 2130903479, 2130903480 };
    }

    /**
     * Unlike the string and layout groups these ids are not consecutive, so no view id can be
     * derived from another.
     */
    public static final class ViewIds
    {
        public static final int background = 2131230759;
        public static final int btn_back = 2131230771;
        public static final int btn_voice = 2131230782;
        public static final int camera_preview = 2131230786;
        public static final int img_image = 2131230905;
        public static final int layout_detect = 2131230924;
        public static final int layout_steps = 2131230929;
        public static final int pager_action = 2131231009;
        public static final int pb_loading = 2131231019;
        public static final int time_view = 2131231153;
        public static final int txt_note = 2131231178;
        public static final int txt_title = 2131231179;
    }

    /**
     * Includes numbered variants: blink and mouth have _1 and _2, nod and yaw have _1 to _5, and
     * steps 1 to 10 each have a normal and a selected form.
     */
    public static final class DrawableIds
    {
        public static final int common_background = 2131165296;
        public static final int common_background_success = 2131165297;
        public static final int common_bg_motion_image = 2131165298;
        public static final int common_ic_back = 2131165299;
        public static final int common_ic_detection = 2131165300;
        public static final int common_ic_mute = 2131165301;
        public static final int common_ic_voice = 2131165302;
        public static final int common_img_blink = 2131165303;
        public static final int common_img_blink_1 = 2131165304;
        public static final int common_img_blink_2 = 2131165305;
        public static final int common_img_mouth = 2131165306;
        public static final int common_img_mouth_1 = 2131165307;
        public static final int common_img_mouth_2 = 2131165308;
        public static final int common_img_nod = 2131165309;
        public static final int common_img_nod_1 = 2131165310;
        public static final int common_img_nod_2 = 2131165311;
        public static final int common_img_nod_3 = 2131165312;
        public static final int common_img_nod_4 = 2131165313;
        public static final int common_img_nod_5 = 2131165314;
        public static final int common_img_yaw = 2131165315;
        public static final int common_img_yaw_1 = 2131165316;
        public static final int common_img_yaw_2 = 2131165317;
        public static final int common_img_yaw_3 = 2131165318;
        public static final int common_img_yaw_4 = 2131165319;
        public static final int common_img_yaw_5 = 2131165320;
        /**
         * Alphabetical order puts common_step_10 before common_step_1, so step n's id is step 1's
         * id plus 2(n-1) for steps 1 to 9 but not for step 10.
         */
        public static final int common_step_10_normal = 2131165321;
        public static final int common_step_10_selected = 2131165322;
        public static final int common_step_1_normal = 2131165323;
        public static final int common_step_1_selected = 2131165324;
        public static final int common_step_2_normal = 2131165325;
        public static final int common_step_2_selected = 2131165326;
        public static final int common_step_3_normal = 2131165327;
        public static final int common_step_3_selected = 2131165328;
        public static final int common_step_4_normal = 2131165329;
        public static final int common_step_4_selected = 2131165330;
        public static final int common_step_5_normal = 2131165331;
        public static final int common_step_5_selected = 2131165332;
        public static final int common_step_6_normal = 2131165333;
        public static final int common_step_6_selected = 2131165334;
        public static final int common_step_7_normal = 2131165335;
        public static final int common_step_7_selected = 2131165336;
        public static final int common_step_8_normal = 2131165337;
        public static final int common_step_8_selected = 2131165338;
        public static final int common_step_9_normal = 2131165339;
        public static final int common_step_9_selected = 2131165340;
    }
}
