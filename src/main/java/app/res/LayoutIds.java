/*
 * Names the chat kit's data-binding layouts by constant, each holding the layout resource id it
 * points at, and adds a second set of names that the abstract bindings' inflate helpers use. The
 * second set holds no ids of its own: each alias copies a value from the first set. Two names can
 * therefore stand for one layout, and changing a first-set constant moves every alias that reads
 * it. An alias's name and the layout it holds can differ, as with channelCover; go by the assigned
 * constant, not the name.
 */
package app.res;

import com.cyvavik.pesquiseja.R;

/**
 * The chat kit's data-binding layouts, by the names that its mapper and bindings use.
 */
public final class LayoutIds {
    /**
     * Fragment layouts come first, then view layouts; within each group the order is alphabetical
     * and has no bearing on the ids, which come from the resources.
     */
    public static final int SB_FRAGMENT_CHANNEL = R.layout.sb_fragment_channel;
    public static final int SB_FRAGMENT_CHANNEL_LIST = R.layout.sb_fragment_channel_list;
    public static final int SB_FRAGMENT_CHANNEL_SETTINGS = R.layout.sb_fragment_channel_settings;
    public static final int SB_FRAGMENT_MESSAGE_SEARCH = R.layout.sb_fragment_message_search;
    public static final int SB_FRAGMENT_MODERATIONS = R.layout.sb_fragment_moderations;
    public static final int SB_FRAGMENT_OPEN_CHANNEL = R.layout.sb_fragment_open_channel;
    public static final int SB_FRAGMENT_OPEN_CHANNEL_SETTINGS = R.layout.sb_fragment_open_channel_settings;
    public static final int SB_FRAGMENT_PHOTO_VIEW = R.layout.sb_fragment_photo_view;
    public static final int SB_FRAGMENT_SELECT_USERS = R.layout.sb_fragment_select_users;
    public static final int SB_FRAGMENT_USER_LIST = R.layout.sb_fragment_user_list;
    public static final int SB_FRAGMENT_USER_TYPE_LIST = R.layout.sb_fragment_user_type_list;
    public static final int SB_VIEW_ADMIN_MESSAGE = R.layout.sb_view_admin_message;
    /**
     * Each _COMPONENT layout sits beside the layout with the same stem, but the two are separate
     * resources with separate ids.
     */
    public static final int SB_VIEW_ADMIN_MESSAGE_COMPONENT = R.layout.sb_view_admin_message_component;
    public static final int SB_VIEW_APP_BAR = R.layout.sb_view_app_bar;
    public static final int SB_VIEW_CHANNEL_COVER = R.layout.sb_view_channel_cover;
    public static final int SB_VIEW_CHANNEL_PREVIEW = R.layout.sb_view_channel_preview;
    public static final int SB_VIEW_CHANNEL_SETTINGS = R.layout.sb_view_channel_settings;
    public static final int SB_VIEW_DIALOG = R.layout.sb_view_dialog;
    public static final int SB_VIEW_DIALOG_LIST_ITEM = R.layout.sb_view_dialog_list_item;
    public static final int SB_VIEW_EMOJI = R.layout.sb_view_emoji;
    public static final int SB_VIEW_EMOJI_COMPONENT = R.layout.sb_view_emoji_component;
    public static final int SB_VIEW_EMOJI_LIST = R.layout.sb_view_emoji_list;
    public static final int SB_VIEW_EMOJI_REACTION = R.layout.sb_view_emoji_reaction;
    public static final int SB_VIEW_EMOJI_REACTION_COMPONENT = R.layout.sb_view_emoji_reaction_component;
    public static final int SB_VIEW_EMOJI_REACTION_COUNT = R.layout.sb_view_emoji_reaction_count;
    public static final int SB_VIEW_EMOJI_REACTION_COUNT_COMPONENT = R.layout.sb_view_emoji_reaction_count_component;
    public static final int SB_VIEW_EMOJI_REACTION_LIST = R.layout.sb_view_emoji_reaction_list;
    public static final int SB_VIEW_EMOJI_REACTION_USER = R.layout.sb_view_emoji_reaction_user;
    public static final int SB_VIEW_EMOJI_REACTION_USER_COMPONENT = R.layout.sb_view_emoji_reaction_user_component;
    public static final int SB_VIEW_EMOJI_REACTION_USER_LIST = R.layout.sb_view_emoji_reaction_user_list;
    public static final int SB_VIEW_MEMBER_LIST_ITEM = R.layout.sb_view_member_list_item;
    public static final int SB_VIEW_MEMBER_PREVIEW = R.layout.sb_view_member_preview;
    public static final int SB_VIEW_MESSAGE_INPUT = R.layout.sb_view_message_input;
    public static final int SB_VIEW_MESSAGE_PREVIEW = R.layout.sb_view_message_preview;
    public static final int SB_VIEW_MESSAGE_RECYCLER_VIEW = R.layout.sb_view_message_recycler_view;
    public static final int SB_VIEW_MY_FILE_IMAGE_MESSAGE = R.layout.sb_view_my_file_image_message;
    public static final int SB_VIEW_MY_FILE_IMAGE_MESSAGE_COMPONENT = R.layout.sb_view_my_file_image_message_component;
    public static final int SB_VIEW_MY_FILE_MESSAGE = R.layout.sb_view_my_file_message;
    public static final int SB_VIEW_MY_FILE_MESSAGE_COMPONENT = R.layout.sb_view_my_file_message_component;
    public static final int SB_VIEW_MY_FILE_VIDEO_MESSAGE = R.layout.sb_view_my_file_video_message;
    public static final int SB_VIEW_MY_FILE_VIDEO_MESSAGE_COMPONENT = R.layout.sb_view_my_file_video_message_component;
    public static final int SB_VIEW_MY_MESSAGE_STATUS = R.layout.sb_view_my_message_status;
    public static final int SB_VIEW_MY_USER_MESSAGE = R.layout.sb_view_my_user_message;
    public static final int SB_VIEW_MY_USER_MESSAGE_COMPONENT = R.layout.sb_view_my_user_message_component;
    public static final int SB_VIEW_OGTAG = R.layout.sb_view_ogtag;
    public static final int SB_VIEW_OPEN_CHANNEL_ADMIN_MESSAGE = R.layout.sb_view_open_channel_admin_message;
    public static final int SB_VIEW_OPEN_CHANNEL_ADMIN_MESSAGE_COMPONENT = R.layout.sb_view_open_channel_admin_message_component;
    public static final int SB_VIEW_OPEN_CHANNEL_FILE_IMAGE_MESSAGE = R.layout.sb_view_open_channel_file_image_message;
    public static final int SB_VIEW_OPEN_CHANNEL_FILE_IMAGE_MESSAGE_COMPONENT = R.layout.sb_view_open_channel_file_image_message_component;
    public static final int SB_VIEW_OPEN_CHANNEL_FILE_MESSAGE = R.layout.sb_view_open_channel_file_message;
    public static final int SB_VIEW_OPEN_CHANNEL_FILE_MESSAGE_COMPONENT = R.layout.sb_view_open_channel_file_message_component;
    public static final int SB_VIEW_OPEN_CHANNEL_FILE_VIDEO_MESSAGE = R.layout.sb_view_open_channel_file_video_message;
    public static final int SB_VIEW_OPEN_CHANNEL_FILE_VIDEO_MESSAGE_COMPONENT = R.layout.sb_view_open_channel_file_video_message_component;
    public static final int SB_VIEW_OPEN_CHANNEL_OGTAG = R.layout.sb_view_open_channel_ogtag;
    public static final int SB_VIEW_OPEN_CHANNEL_SETTINGS = R.layout.sb_view_open_channel_settings;
    public static final int SB_VIEW_OPEN_CHANNEL_USER_MESSAGE = R.layout.sb_view_open_channel_user_message;
    public static final int SB_VIEW_OPEN_CHANNEL_USER_MESSAGE_COMPONENT = R.layout.sb_view_open_channel_user_message_component;
    public static final int SB_VIEW_OTHER_FILE_IMAGE_MESSAGE = R.layout.sb_view_other_file_image_message;
    public static final int SB_VIEW_OTHER_FILE_IMAGE_MESSAGE_COMPONENT = R.layout.sb_view_other_file_image_message_component;
    public static final int SB_VIEW_OTHER_FILE_MESSAGE = R.layout.sb_view_other_file_message;
    public static final int SB_VIEW_OTHER_FILE_MESSAGE_COMPONENT = R.layout.sb_view_other_file_message_component;
    public static final int SB_VIEW_OTHER_FILE_VIDEO_MESSAGE = R.layout.sb_view_other_file_video_message;
    public static final int SB_VIEW_OTHER_FILE_VIDEO_MESSAGE_COMPONENT = R.layout.sb_view_other_file_video_message_component;
    public static final int SB_VIEW_OTHER_USER_MESSAGE = R.layout.sb_view_other_user_message;
    public static final int SB_VIEW_OTHER_USER_MESSAGE_COMPONENT = R.layout.sb_view_other_user_message_component;
    public static final int SB_VIEW_SEARCH_BAR = R.layout.sb_view_search_bar;
    public static final int SB_VIEW_SEARCH_RESULT_PREVIEW = R.layout.sb_view_search_result_preview;
    public static final int SB_VIEW_SELECT_CHANNEL_TYPE = R.layout.sb_view_select_channel_type;
    public static final int SB_VIEW_SINGLE_MENU_ITEM = R.layout.sb_view_single_menu_item;
    public static final int SB_VIEW_STATUS_FRAME = R.layout.sb_view_status_frame;
    public static final int SB_VIEW_TIME_LINE_MESSAGE = R.layout.sb_view_time_line_message;
    public static final int SB_VIEW_TIME_LINE_MESSAGE_COMPONENT = R.layout.sb_view_time_line_message_component;
    public static final int SB_VIEW_TOAST = R.layout.sb_view_toast;
    public static final int SB_VIEW_USER_LIST_ITEM = R.layout.sb_view_user_list_item;
    public static final int SB_VIEW_USER_PREVIEW = R.layout.sb_view_user_preview;
    public static final int SB_VIEW_USER_PROFILE = R.layout.sb_view_user_profile;

    // The layouts that the abstract bindings' inflate helpers name: each is the layout that the
    // mapper binds with that binding's subclass. No layout binds TitleBarBinding; its title bar is
    // the kit's app bar.
    public static final int channelCover = SB_VIEW_USER_LIST_ITEM;
    /**
     * Holds the same id as SB_VIEW_EMOJI_REACTION_USER_COMPONENT, so inflating by this name yields
     * the emoji reaction user component layout.
     */
    public static final int channelCoverHeader = SB_VIEW_EMOJI_REACTION_USER_COMPONENT;
    /**
     * Holds the same id as SB_VIEW_CHANNEL_PREVIEW, so code that compares a layout id against
     * either name matches both.
     */
    public static final int channelPreview = SB_VIEW_CHANNEL_PREVIEW;
    /**
     * Holds SB_VIEW_SEARCH_BAR's id, so a helper that names layoutMessageInput inflates the search
     * bar layout; SB_VIEW_MESSAGE_INPUT is a separate id.
     */
    public static final int layoutMessageInput = SB_VIEW_SEARCH_BAR;
    /**
     * Holds SB_VIEW_SEARCH_RESULT_PREVIEW's id, so the message preview helper inflates the search
     * result preview layout; SB_VIEW_MESSAGE_PREVIEW is the value that profile holds below.
     */
    public static final int layoutMessagePreview = SB_VIEW_SEARCH_RESULT_PREVIEW;
    /**
     * Holds the id of SB_VIEW_EMOJI_REACTION_USER, the non-component layout; its _COMPONENT
     * sibling is channelCoverHeader's value.
     */
    public static final int layoutReactionUser = SB_VIEW_EMOJI_REACTION_USER;
    /**
     * Holds SB_VIEW_SINGLE_MENU_ITEM's id, so an option item is inflated from the single menu item
     * layout.
     */
    public static final int optionItem = SB_VIEW_SINGLE_MENU_ITEM;
    /**
     * Holds SB_FRAGMENT_USER_LIST's id; it is the only alias here that points at a fragment
     * layout, while all the others point at view layouts.
     */
    public static final int pagerRecyclerViewLayout = SB_FRAGMENT_USER_LIST;
    /**
     * Holds SB_VIEW_MESSAGE_PREVIEW's id, so the profile helper inflates the message preview
     * layout; SB_VIEW_USER_PROFILE is a different id.
     */
    public static final int profile = SB_VIEW_MESSAGE_PREVIEW;
    /**
     * Holds SB_VIEW_APP_BAR's id, so code that inflates by titleBar gets the app bar layout.
     */
    public static final int titleBar = SB_VIEW_APP_BAR;
    /**
     * Holds SB_VIEW_USER_PREVIEW's id; SB_VIEW_MEMBER_PREVIEW is a separate layout with its own
     * id.
     */
    public static final int userPreviewLayout = SB_VIEW_USER_PREVIEW;
}
