/*
 * Maps a layout resource id and its inflated root view to the binding object for that layout. A
 * static table turns each known id from LayoutIds into a code from 1 to 76. getDataBinder reads
 * the view's tag, rejects a missing tag, and hands codes 1–50 to inflateFirstGroup and codes 51–76
 * to inflateSecondGroup. Each of those checks the tag against one exact layout/<name>_0 string
 * before constructing the matching binding class. Ids absent from the table yield null, and the
 * table is filled in a static initializer, so it is complete before any instance method runs.
 */
package com.sendbird.uikit;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

import app.ui.binding.AdminMessageBinding;
import app.ui.binding.AppBarListBindingImpl;
import app.ui.binding.AppBarPagerBinding;
import app.ui.binding.ChannelBindingImpl;
import app.ui.binding.ChannelCoverBindingImpl;
import app.ui.binding.ChannelCoverBindingImpl2;
import app.ui.binding.ChannelCoverBindingImpl3;
import app.ui.binding.ChannelCoverBinding4;
import app.ui.binding.ChannelCoverHeaderBindingImpl;
import app.ui.binding.ChannelCoverItemBindingImpl;
import app.ui.binding.ChannelFragmentBinding;
import app.ui.binding.ChannelListBindingImpl;
import app.ui.binding.ChannelPreviewBindingImpl;
import app.ui.binding.ChannelSettingsBindingImpl;
import app.ui.binding.ChannelSettingsBindingImpl2;
import app.ui.binding.DialogListItemViewBinding;
import app.ui.binding.DialogViewBinding;
import app.ui.binding.EmojiBinding;
import app.ui.binding.EmojiReactionBinding;
import app.ui.binding.EmojiReactionCountBindingImpl;
import app.ui.binding.FileMessageBindingImpl;
import app.ui.binding.FullImageViewBindingImpl;
import app.ui.binding.ImageFileMessageBinding;
import app.ui.binding.ImageTextBinding;
import app.ui.binding.MemberListItemViewBinding;
import app.ui.binding.MemberPreviewViewBinding;
import app.ui.binding.MessageInputBinding2;
import app.ui.binding.MessageInputBindingImpl;
import app.ui.binding.MessageItemBinding;
import app.ui.binding.MessageItemBindingImpl;
import app.ui.binding.MessageItemBindingImpl2;
import app.ui.binding.MessageListBindingImpl;
import app.ui.binding.MessagePreviewBindingImpl;
import app.ui.binding.MessageProgressBindingImpl;
import app.ui.binding.MyFileMessageBindingImpl;
import app.ui.binding.MyMessageBinding2;
import app.ui.binding.MyMessageBinding4;
import app.ui.binding.MyMessageBindingImpl;
import app.ui.binding.MyMessageBindingImpl2;
import app.ui.binding.MyMessageListBindingImpl;
import app.ui.binding.MyUserMessageComponentViewBinding;
import app.ui.binding.MyUserMessageViewBindingImpl;
import app.ui.binding.ModerationsFragmentBinding;
import app.ui.binding.OgtagViewBinding;
import app.ui.binding.OpenChannelAdminMessageBinding;
import app.ui.binding.OpenChannelFileMessageBindingImpl;
import app.ui.binding.OpenChannelSettingsBinding;
import app.ui.binding.OpenChannelUserMessageComponentViewBinding;
import app.ui.binding.OpenChannelUserMessageViewBindingImpl;
import app.ui.binding.OptionItemBindingImpl;
import app.ui.binding.OtherFileMessageBindingImpl;
import app.ui.binding.OtherImageFileMessageBinding;
import app.ui.binding.OtherUserMessageBinding2;
import app.ui.binding.OtherVideoFileMessageBinding;
import app.ui.binding.PagerListBindingImpl;
import app.ui.binding.PagerRecyclerViewBinding;
import app.ui.binding.PagerScreenBindingImpl;
import app.ui.binding.ProfileBindingImpl;
import app.ui.binding.ReactionListFragmentBinding;
import app.ui.binding.ReactionPanelBindingImpl;
import app.ui.binding.ReactionUserBindingImpl;
import app.ui.binding.RoundCornerTextBindingImpl;
import app.ui.binding.SimpleConstraintBinding;
import app.ui.binding.SimpleTextBinding;
import app.ui.binding.SimpleTextBinding2;
import app.ui.binding.StatusFrameViewBinding;
import app.ui.binding.TabPagerBindingImpl;
import app.ui.binding.TextMessageBindingImpl;
import app.ui.binding.ThemeableListBindingImpl;
import app.ui.binding.ThemeableRecyclerBindingImpl;
import app.ui.binding.TimelineMessageBinding;
import app.ui.binding.UserListItemBindingImpl;
import app.ui.binding.UserMessageBinding;
import app.ui.binding.UserPreviewBinding;
import app.ui.binding.VideoFileMessageBinding2;
import app.ui.binding.VideoFileMessageBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper. The lookup table is static and never
 * changed after class initialisation, so instances hold no state of their own and every instance
 * answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes 1 to 11 name fragment layouts. Each constant must equal the bare literal stored for the
   * same layout in the static block, because the block uses plain numbers while the switch cases
   * use these names; if the two drift apart, a layout lands in the wrong case and fails its tag
   * check.
   */
  private static final int LAYOUT_SBFRAGMENTCHANNEL = 1;
  private static final int LAYOUT_SBFRAGMENTCHANNELLIST = 2;
  private static final int LAYOUT_SBFRAGMENTCHANNELSETTINGS = 3;
  private static final int LAYOUT_SBFRAGMENTMESSAGESEARCH = 4;
  private static final int LAYOUT_SBFRAGMENTMODERATIONS = 5;
  private static final int LAYOUT_SBFRAGMENTOPENCHANNEL = 6;
  private static final int LAYOUT_SBFRAGMENTOPENCHANNELSETTINGS = 7;
  private static final int LAYOUT_SBFRAGMENTPHOTOVIEW = 8;
  private static final int LAYOUT_SBFRAGMENTSELECTUSERS = 9;
  private static final int LAYOUT_SBFRAGMENTUSERLIST = 10;
  private static final int LAYOUT_SBFRAGMENTUSERTYPELIST = 11;
  /**
   * Codes 12 to 76 name view layouts. Like the fragment codes, they follow the alphabetical order
   * of the layout names, so a message layout and its _component layout sit next to each other.
   * Inserting a layout in the middle would shift every later code, the table literals and the
   * group split.
   */
  private static final int LAYOUT_SBVIEWADMINMESSAGE = 12;
  private static final int LAYOUT_SBVIEWADMINMESSAGECOMPONENT = 13;
  private static final int LAYOUT_SBVIEWAPPBAR = 14;
  private static final int LAYOUT_SBVIEWCHANNELCOVER = 15;
  private static final int LAYOUT_SBVIEWCHANNELPREVIEW = 16;
  private static final int LAYOUT_SBVIEWCHANNELSETTINGS = 17;
  private static final int LAYOUT_SBVIEWDIALOG = 18;
  private static final int LAYOUT_SBVIEWDIALOGLISTITEM = 19;
  private static final int LAYOUT_SBVIEWEMOJI = 20;
  private static final int LAYOUT_SBVIEWEMOJICOMPONENT = 21;
  private static final int LAYOUT_SBVIEWEMOJILIST = 22;
  private static final int LAYOUT_SBVIEWEMOJIREACTION = 23;
  private static final int LAYOUT_SBVIEWEMOJIREACTIONCOMPONENT = 24;
  private static final int LAYOUT_SBVIEWEMOJIREACTIONCOUNT = 25;
  private static final int LAYOUT_SBVIEWEMOJIREACTIONCOUNTCOMPONENT = 26;
  private static final int LAYOUT_SBVIEWEMOJIREACTIONLIST = 27;
  private static final int LAYOUT_SBVIEWEMOJIREACTIONUSER = 28;
  private static final int LAYOUT_SBVIEWEMOJIREACTIONUSERCOMPONENT = 29;
  private static final int LAYOUT_SBVIEWEMOJIREACTIONUSERLIST = 30;
  private static final int LAYOUT_SBVIEWMEMBERLISTITEM = 31;
  private static final int LAYOUT_SBVIEWMEMBERPREVIEW = 32;
  private static final int LAYOUT_SBVIEWMESSAGEINPUT = 33;
  private static final int LAYOUT_SBVIEWMESSAGEPREVIEW = 34;
  private static final int LAYOUT_SBVIEWMESSAGERECYCLERVIEW = 35;
  private static final int LAYOUT_SBVIEWMYFILEIMAGEMESSAGE = 36;
  private static final int LAYOUT_SBVIEWMYFILEIMAGEMESSAGECOMPONENT = 37;
  private static final int LAYOUT_SBVIEWMYFILEMESSAGE = 38;
  private static final int LAYOUT_SBVIEWMYFILEMESSAGECOMPONENT = 39;
  private static final int LAYOUT_SBVIEWMYFILEVIDEOMESSAGE = 40;
  private static final int LAYOUT_SBVIEWMYFILEVIDEOMESSAGECOMPONENT = 41;
  private static final int LAYOUT_SBVIEWMYMESSAGESTATUS = 42;
  private static final int LAYOUT_SBVIEWMYUSERMESSAGE = 43;
  private static final int LAYOUT_SBVIEWMYUSERMESSAGECOMPONENT = 44;
  private static final int LAYOUT_SBVIEWOGTAG = 45;
  private static final int LAYOUT_SBVIEWOPENCHANNELADMINMESSAGE = 46;
  private static final int LAYOUT_SBVIEWOPENCHANNELADMINMESSAGECOMPONENT = 47;
  private static final int LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGE = 48;
  private static final int LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGECOMPONENT = 49;
  /**
   * Code 50 is the last code handled by inflateFirstGroup, since (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_SBVIEWOPENCHANNELFILEMESSAGE = 50;
  /**
   * Code 51 is the first code handled by inflateSecondGroup, since (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_SBVIEWOPENCHANNELFILEMESSAGECOMPONENT = 51;
  private static final int LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGE = 52;
  private static final int LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGECOMPONENT = 53;
  private static final int LAYOUT_SBVIEWOPENCHANNELOGTAG = 54;
  private static final int LAYOUT_SBVIEWOPENCHANNELSETTINGS = 55;
  private static final int LAYOUT_SBVIEWOPENCHANNELUSERMESSAGE = 56;
  private static final int LAYOUT_SBVIEWOPENCHANNELUSERMESSAGECOMPONENT = 57;
  private static final int LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGE = 58;
  private static final int LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGECOMPONENT = 59;
  private static final int LAYOUT_SBVIEWOTHERFILEMESSAGE = 60;
  private static final int LAYOUT_SBVIEWOTHERFILEMESSAGECOMPONENT = 61;
  private static final int LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGE = 62;
  private static final int LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGECOMPONENT = 63;
  private static final int LAYOUT_SBVIEWOTHERUSERMESSAGE = 64;
  private static final int LAYOUT_SBVIEWOTHERUSERMESSAGECOMPONENT = 65;
  private static final int LAYOUT_SBVIEWSEARCHBAR = 66;
  private static final int LAYOUT_SBVIEWSEARCHRESULTPREVIEW = 67;
  private static final int LAYOUT_SBVIEWSELECTCHANNELTYPE = 68;
  private static final int LAYOUT_SBVIEWSINGLEMENUITEM = 69;
  private static final int LAYOUT_SBVIEWSTATUSFRAME = 70;
  private static final int LAYOUT_SBVIEWTIMELINEMESSAGE = 71;
  private static final int LAYOUT_SBVIEWTIMELINEMESSAGECOMPONENT = 72;
  private static final int LAYOUT_SBVIEWTOAST = 73;
  private static final int LAYOUT_SBVIEWUSERLISTITEM = 74;
  private static final int LAYOUT_SBVIEWUSERPREVIEW = 75;
  /**
   * The highest code. It falls in group (76 - 1) / 50 = 1; a code of 101 or more would give group
   * 2, and getDataBinder has no case for that.
   */
  private static final int LAYOUT_SBVIEWUSERPROFILE = 76;

  /**
   * Keyed by layout resource id, valued by the codes above. The initial capacity of 76 equals the
   * number of entries put in the static block, so filling it needs no growth. A key that was never
   * put reads back as 0, which getDataBinder treats as unknown because every stored code is at
   * least 1.
   */
  private static final SparseIntArray layoutIdToCode = new SparseIntArray(76);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for its single entry. A new list and a new library mapper are built on every call, so
    // no two callers share the returned list.
    List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
    // Written fully qualified because its simple name is the same as this class's name.
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }

  static {
    // Runs once when the class is initialised, before any lookup can happen. For example, the id
    // for sb_fragment_channel maps to 1, which equals LAYOUT_SBFRAGMENTCHANNEL and selects the
    // first case of inflateFirstGroup. If two LayoutIds fields held the same id, the later put
    // would overwrite the earlier code.
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_CHANNEL, 1);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_CHANNEL_LIST, 2);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_CHANNEL_SETTINGS, 3);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_MESSAGE_SEARCH, 4);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_MODERATIONS, 5);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_OPEN_CHANNEL, 6);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_OPEN_CHANNEL_SETTINGS, 7);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_PHOTO_VIEW, 8);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_SELECT_USERS, 9);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_USER_LIST, 10);
    layoutIdToCode.put(LayoutIds.SB_FRAGMENT_USER_TYPE_LIST, 11);
    layoutIdToCode.put(LayoutIds.SB_VIEW_ADMIN_MESSAGE, 12);
    layoutIdToCode.put(LayoutIds.SB_VIEW_ADMIN_MESSAGE_COMPONENT, 13);
    layoutIdToCode.put(LayoutIds.SB_VIEW_APP_BAR, 14);
    layoutIdToCode.put(LayoutIds.SB_VIEW_CHANNEL_COVER, 15);
    layoutIdToCode.put(LayoutIds.SB_VIEW_CHANNEL_PREVIEW, 16);
    layoutIdToCode.put(LayoutIds.SB_VIEW_CHANNEL_SETTINGS, 17);
    layoutIdToCode.put(LayoutIds.SB_VIEW_DIALOG, 18);
    layoutIdToCode.put(LayoutIds.SB_VIEW_DIALOG_LIST_ITEM, 19);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI, 20);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_COMPONENT, 21);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_LIST, 22);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_REACTION, 23);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_REACTION_COMPONENT, 24);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_REACTION_COUNT, 25);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_REACTION_COUNT_COMPONENT, 26);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_REACTION_LIST, 27);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_REACTION_USER, 28);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_REACTION_USER_COMPONENT, 29);
    layoutIdToCode.put(LayoutIds.SB_VIEW_EMOJI_REACTION_USER_LIST, 30);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MEMBER_LIST_ITEM, 31);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MEMBER_PREVIEW, 32);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MESSAGE_INPUT, 33);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MESSAGE_PREVIEW, 34);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MESSAGE_RECYCLER_VIEW, 35);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_FILE_IMAGE_MESSAGE, 36);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_FILE_IMAGE_MESSAGE_COMPONENT, 37);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_FILE_MESSAGE, 38);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_FILE_MESSAGE_COMPONENT, 39);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_FILE_VIDEO_MESSAGE, 40);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_FILE_VIDEO_MESSAGE_COMPONENT, 41);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_MESSAGE_STATUS, 42);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_USER_MESSAGE, 43);
    layoutIdToCode.put(LayoutIds.SB_VIEW_MY_USER_MESSAGE_COMPONENT, 44);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OGTAG, 45);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_ADMIN_MESSAGE, 46);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_ADMIN_MESSAGE_COMPONENT, 47);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_FILE_IMAGE_MESSAGE, 48);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_FILE_IMAGE_MESSAGE_COMPONENT, 49);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_FILE_MESSAGE, 50);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_FILE_MESSAGE_COMPONENT, 51);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_FILE_VIDEO_MESSAGE, 52);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_FILE_VIDEO_MESSAGE_COMPONENT, 53);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_OGTAG, 54);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_SETTINGS, 55);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_USER_MESSAGE, 56);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OPEN_CHANNEL_USER_MESSAGE_COMPONENT, 57);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OTHER_FILE_IMAGE_MESSAGE, 58);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OTHER_FILE_IMAGE_MESSAGE_COMPONENT, 59);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OTHER_FILE_MESSAGE, 60);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OTHER_FILE_MESSAGE_COMPONENT, 61);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OTHER_FILE_VIDEO_MESSAGE, 62);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OTHER_FILE_VIDEO_MESSAGE_COMPONENT, 63);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OTHER_USER_MESSAGE, 64);
    layoutIdToCode.put(LayoutIds.SB_VIEW_OTHER_USER_MESSAGE_COMPONENT, 65);
    layoutIdToCode.put(LayoutIds.SB_VIEW_SEARCH_BAR, 66);
    layoutIdToCode.put(LayoutIds.SB_VIEW_SEARCH_RESULT_PREVIEW, 67);
    layoutIdToCode.put(LayoutIds.SB_VIEW_SELECT_CHANNEL_TYPE, 68);
    layoutIdToCode.put(LayoutIds.SB_VIEW_SINGLE_MENU_ITEM, 69);
    layoutIdToCode.put(LayoutIds.SB_VIEW_STATUS_FRAME, 70);
    layoutIdToCode.put(LayoutIds.SB_VIEW_TIME_LINE_MESSAGE, 71);
    layoutIdToCode.put(LayoutIds.SB_VIEW_TIME_LINE_MESSAGE_COMPONENT, 72);
    layoutIdToCode.put(LayoutIds.SB_VIEW_TOAST, 73);
    layoutIdToCode.put(LayoutIds.SB_VIEW_USER_LIST_ITEM, 74);
    layoutIdToCode.put(LayoutIds.SB_VIEW_USER_PREVIEW, 75);
    // Last entry. The number of puts (76), the array capacity and the highest constant all agree;
    // a new layout needs all three updated together with a case.
    layoutIdToCode.put(LayoutIds.SB_VIEW_USER_PROFILE, 76);
  }

  /**
   * Resolves one root view. An unknown layout id gives null without touching the view. A known id
   * needs a non-null tag, and the group method then needs that tag to match the layout exactly.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get returns 0 for a layoutId that was never put, so an id not listed in the table skips the
    // tag check and reaches the null at the end.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known ids, so views from unknown layouts may carry any tag or
      // none.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag is reported here, before dispatch, as a plain RuntimeException. A non-null
        // but wrong tag is reported later by the group method as an IllegalArgumentException.
        throw new RuntimeException("view must have a tag");
      }
      // Codes are split into groups of 50, each handled by its own method
      switch((localizedLayoutId - 1) / 50) {
        // Codes 1–50; for example code 12 gives (12 - 1) / 50 = 0.
        case 0: {
          return inflateFirstGroup(component, view, localizedLayoutId, tag);
        }
        // Codes 51–76; for example code 76 gives (76 - 1) / 50 = 1.
        case 1: {
          return inflateSecondGroup(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown ids, and also for any group number that has no case above.
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array. For a known id it checks only
   * that the first view carries a tag, and then it also returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Tested first so that views[0] below cannot be out of range and cannot be read from a null
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other roots in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method ends either here with null or in the exception above.
    return null;
  }

  /**
   * Handles codes 1 to 50. Each case compares the tag with the literal layout/<name>_0 string and
   * either constructs the binding from the given component and view, or throws
   * IllegalArgumentException naming the layout and the tag it received.
   */
  private final ViewDataBinding inflateFirstGroup(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The case labels are the named constants, so the codes stored in the static block must equal
    // these constants for a layout to reach its own case.
    switch(localizedLayoutId) {
      case  LAYOUT_SBFRAGMENTCHANNEL: {
        // The literal is the receiver of equals, so a tag that is not a String simply fails the
        // comparison instead of causing a cast error. A tag such as layout/sb_fragment_channel_1
        // also fails, because only the _0 suffix is accepted.
        if ("layout/sb_fragment_channel_0".equals(tag)) {
          // The binding receives the same component that was passed to getDataBinder, unchanged.
          return new ChannelBindingImpl(component, view);
        }
        // The tag is known to be non-null here, so the concatenation prints its toString() value
        // in the message.
        throw new IllegalArgumentException("The tag for sb_fragment_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTCHANNELLIST: {
        if ("layout/sb_fragment_channel_list_0".equals(tag)) {
          return new PagerScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_channel_list is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTCHANNELSETTINGS: {
        if ("layout/sb_fragment_channel_settings_0".equals(tag)) {
          return new ChannelSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_channel_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTMESSAGESEARCH: {
        if ("layout/sb_fragment_message_search_0".equals(tag)) {
          return new ChannelListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_message_search is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTMODERATIONS: {
        if ("layout/sb_fragment_moderations_0".equals(tag)) {
          return new ModerationsFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_moderations is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTOPENCHANNEL: {
        if ("layout/sb_fragment_open_channel_0".equals(tag)) {
          return new ChannelFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_open_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTOPENCHANNELSETTINGS: {
        if ("layout/sb_fragment_open_channel_settings_0".equals(tag)) {
          return new OpenChannelSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_open_channel_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTPHOTOVIEW: {
        if ("layout/sb_fragment_photo_view_0".equals(tag)) {
          return new FullImageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_photo_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTSELECTUSERS: {
        if ("layout/sb_fragment_select_users_0".equals(tag)) {
          return new AppBarPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_select_users is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTUSERLIST: {
        if ("layout/sb_fragment_user_list_0".equals(tag)) {
          return new PagerRecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_user_list is invalid. Received: " + tag);
      }
      case  LAYOUT_SBFRAGMENTUSERTYPELIST: {
        if ("layout/sb_fragment_user_type_list_0".equals(tag)) {
          return new AppBarListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_user_type_list is invalid. Received: " + tag);
      }
      // First view-layout case, code 12. From here on the pattern is the same as for the fragment
      // layouts.
      case  LAYOUT_SBVIEWADMINMESSAGE: {
        if ("layout/sb_view_admin_message_0".equals(tag)) {
          return new AdminMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_admin_message is invalid. Received: " + tag);
      }
      // A message layout and its _component layout have separate codes and separate tag strings. A
      // view inflated from sb_view_admin_message therefore cannot be bound as the component, or
      // the reverse, because the tag check throws.
      case  LAYOUT_SBVIEWADMINMESSAGECOMPONENT: {
        if ("layout/sb_view_admin_message_component_0".equals(tag)) {
          return new SimpleTextBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_admin_message_component is invalid. Received: " + tag);
      }
      // String.equals compares case-sensitively, so a tag written as layout/SB_VIEW_APP_BAR_0
      // would be rejected here.
      case  LAYOUT_SBVIEWAPPBAR: {
        if ("layout/sb_view_app_bar_0".equals(tag)) {
          return new ChannelCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_app_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWCHANNELCOVER: {
        if ("layout/sb_view_channel_cover_0".equals(tag)) {
          return new ChannelCoverItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_channel_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWCHANNELPREVIEW: {
        if ("layout/sb_view_channel_preview_0".equals(tag)) {
          return new ChannelPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_channel_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWCHANNELSETTINGS: {
        if ("layout/sb_view_channel_settings_0".equals(tag)) {
          return new ChannelSettingsBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_channel_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWDIALOG: {
        if ("layout/sb_view_dialog_0".equals(tag)) {
          return new DialogViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWDIALOGLISTITEM: {
        if ("layout/sb_view_dialog_list_item_0".equals(tag)) {
          return new DialogListItemViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_dialog_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJI: {
        if ("layout/sb_view_emoji_0".equals(tag)) {
          return new EmojiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJICOMPONENT: {
        if ("layout/sb_view_emoji_component_0".equals(tag)) {
          return new SimpleConstraintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_component is invalid. Received: " + tag);
      }
      // List layouts are matched the same way as item layouts; this method looks only at the tag
      // and never at the view's children.
      case  LAYOUT_SBVIEWEMOJILIST: {
        if ("layout/sb_view_emoji_list_0".equals(tag)) {
          return new ThemeableListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_list is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJIREACTION: {
        if ("layout/sb_view_emoji_reaction_0".equals(tag)) {
          return new EmojiReactionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJIREACTIONCOMPONENT: {
        if ("layout/sb_view_emoji_reaction_component_0".equals(tag)) {
          return new ProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJIREACTIONCOUNT: {
        if ("layout/sb_view_emoji_reaction_count_0".equals(tag)) {
          return new EmojiReactionCountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_count is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJIREACTIONCOUNTCOMPONENT: {
        if ("layout/sb_view_emoji_reaction_count_component_0".equals(tag)) {
          return new ImageTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_count_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJIREACTIONLIST: {
        if ("layout/sb_view_emoji_reaction_list_0".equals(tag)) {
          return new ThemeableRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_list is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJIREACTIONUSER: {
        if ("layout/sb_view_emoji_reaction_user_0".equals(tag)) {
          return new ReactionUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJIREACTIONUSERCOMPONENT: {
        if ("layout/sb_view_emoji_reaction_user_component_0".equals(tag)) {
          return new ChannelCoverHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWEMOJIREACTIONUSERLIST: {
        if ("layout/sb_view_emoji_reaction_user_list_0".equals(tag)) {
          return new TabPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user_list is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMEMBERLISTITEM: {
        if ("layout/sb_view_member_list_item_0".equals(tag)) {
          return new MemberListItemViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_member_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMEMBERPREVIEW: {
        if ("layout/sb_view_member_preview_0".equals(tag)) {
          return new MemberPreviewViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_member_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMESSAGEINPUT: {
        if ("layout/sb_view_message_input_0".equals(tag)) {
          return new MessageInputBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_message_input is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMESSAGEPREVIEW: {
        if ("layout/sb_view_message_preview_0".equals(tag)) {
          return new MessageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_message_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMESSAGERECYCLERVIEW: {
        if ("layout/sb_view_message_recycler_view_0".equals(tag)) {
          return new PagerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_message_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEIMAGEMESSAGE: {
        if ("layout/sb_view_my_file_image_message_0".equals(tag)) {
          return new ImageFileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_image_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEIMAGEMESSAGECOMPONENT: {
        if ("layout/sb_view_my_file_image_message_component_0".equals(tag)) {
          return new MyMessageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_image_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEMESSAGE: {
        if ("layout/sb_view_my_file_message_0".equals(tag)) {
          return new MyFileMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEMESSAGECOMPONENT: {
        if ("layout/sb_view_my_file_message_component_0".equals(tag)) {
          return new MyMessageBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEVIDEOMESSAGE: {
        if ("layout/sb_view_my_file_video_message_0".equals(tag)) {
          return new VideoFileMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_video_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEVIDEOMESSAGECOMPONENT: {
        if ("layout/sb_view_my_file_video_message_component_0".equals(tag)) {
          return new MessageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_video_message_component is invalid. Received: " + tag);
      }
      // Code 42 follows the alphabetical order of the layout names; its group is (42 - 1) / 50 =
      // 0.
      case  LAYOUT_SBVIEWMYMESSAGESTATUS: {
        if ("layout/sb_view_my_message_status_0".equals(tag)) {
          return new MessageProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_message_status is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYUSERMESSAGE: {
        if ("layout/sb_view_my_user_message_0".equals(tag)) {
          return new MyUserMessageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_user_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYUSERMESSAGECOMPONENT: {
        if ("layout/sb_view_my_user_message_component_0".equals(tag)) {
          return new MyUserMessageComponentViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_user_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOGTAG: {
        if ("layout/sb_view_ogtag_0".equals(tag)) {
          return new OgtagViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_ogtag is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELADMINMESSAGE: {
        if ("layout/sb_view_open_channel_admin_message_0".equals(tag)) {
          return new OpenChannelAdminMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_admin_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELADMINMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_admin_message_component_0".equals(tag)) {
          return new TextMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_admin_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGE: {
        if ("layout/sb_view_open_channel_file_image_message_0".equals(tag)) {
          return new FileMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_image_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_file_image_message_component_0".equals(tag)) {
          return new MyMessageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_image_message_component is invalid. Received: " + tag);
      }
      // Last case of this group, code 50. The next code, 51, is handled by inflateSecondGroup.
      case  LAYOUT_SBVIEWOPENCHANNELFILEMESSAGE: {
        if ("layout/sb_view_open_channel_file_message_0".equals(tag)) {
          return new OpenChannelFileMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_message is invalid. Received: " + tag);
      }
    }
    // Reached only for a code with no case here. getDataBinder sends only codes 1–50 to this
    // method, and each of those has a case, so null here means a constant was changed without its
    // case.
    return null;
  }

  /**
   * Handles codes 51 to 76 in the same way as inflateFirstGroup. An exact layout/<name>_0 tag
   * match builds the binding; any other tag throws IllegalArgumentException.
   */
  private final ViewDataBinding inflateSecondGroup(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Code 51, the first code in this group: (51 - 1) / 50 = 1.
      case  LAYOUT_SBVIEWOPENCHANNELFILEMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_file_message_component_0".equals(tag)) {
          return new MyMessageBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGE: {
        if ("layout/sb_view_open_channel_file_video_message_0".equals(tag)) {
          return new VideoFileMessageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_video_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_file_video_message_component_0".equals(tag)) {
          return new MyMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_video_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELOGTAG: {
        if ("layout/sb_view_open_channel_ogtag_0".equals(tag)) {
          return new RoundCornerTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_ogtag is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELSETTINGS: {
        if ("layout/sb_view_open_channel_settings_0".equals(tag)) {
          return new ChannelCoverBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELUSERMESSAGE: {
        if ("layout/sb_view_open_channel_user_message_0".equals(tag)) {
          return new OpenChannelUserMessageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_user_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELUSERMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_user_message_component_0".equals(tag)) {
          return new OpenChannelUserMessageComponentViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_user_message_component is invalid. Received: " + tag);
      }
      // Codes 58–65 cover the other_ layouts. Each has a tag string distinct from the my_ layouts
      // at codes 36–44, so a view from one set cannot be bound as a layout from the other.
      case  LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGE: {
        if ("layout/sb_view_other_file_image_message_0".equals(tag)) {
          return new OtherImageFileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_image_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGECOMPONENT: {
        if ("layout/sb_view_other_file_image_message_component_0".equals(tag)) {
          return new MessageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_image_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEMESSAGE: {
        if ("layout/sb_view_other_file_message_0".equals(tag)) {
          return new OtherFileMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEMESSAGECOMPONENT: {
        if ("layout/sb_view_other_file_message_component_0".equals(tag)) {
          return new ReactionListFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGE: {
        if ("layout/sb_view_other_file_video_message_0".equals(tag)) {
          return new OtherVideoFileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_video_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGECOMPONENT: {
        if ("layout/sb_view_other_file_video_message_component_0".equals(tag)) {
          return new MessageItemBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_video_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERUSERMESSAGE: {
        if ("layout/sb_view_other_user_message_0".equals(tag)) {
          return new OtherUserMessageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_user_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERUSERMESSAGECOMPONENT: {
        if ("layout/sb_view_other_user_message_component_0".equals(tag)) {
          return new UserMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_user_message_component is invalid. Received: " + tag);
      }
      // Codes 66–76 are the remaining view layouts; the same exact-tag rule applies.
      case  LAYOUT_SBVIEWSEARCHBAR: {
        if ("layout/sb_view_search_bar_0".equals(tag)) {
          return new MessageInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_search_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSEARCHRESULTPREVIEW: {
        if ("layout/sb_view_search_result_preview_0".equals(tag)) {
          return new MessagePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_search_result_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSELECTCHANNELTYPE: {
        if ("layout/sb_view_select_channel_type_0".equals(tag)) {
          return new UserListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_select_channel_type is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSINGLEMENUITEM: {
        if ("layout/sb_view_single_menu_item_0".equals(tag)) {
          return new OptionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_single_menu_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSTATUSFRAME: {
        if ("layout/sb_view_status_frame_0".equals(tag)) {
          return new StatusFrameViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_status_frame is invalid. Received: " + tag);
      }
      // The tag string uses the layout's file name with time_line split into two words, matching
      // the LayoutIds field SB_VIEW_TIME_LINE_MESSAGE used as this layout's key.
      case  LAYOUT_SBVIEWTIMELINEMESSAGE: {
        if ("layout/sb_view_time_line_message_0".equals(tag)) {
          return new TimelineMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_time_line_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWTIMELINEMESSAGECOMPONENT: {
        if ("layout/sb_view_time_line_message_component_0".equals(tag)) {
          return new SimpleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_time_line_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWTOAST: {
        if ("layout/sb_view_toast_0".equals(tag)) {
          return new ReactionPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_toast is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWUSERLISTITEM: {
        if ("layout/sb_view_user_list_item_0".equals(tag)) {
          return new ChannelCoverBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_user_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWUSERPREVIEW: {
        if ("layout/sb_view_user_preview_0".equals(tag)) {
          return new UserPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_user_preview is invalid. Received: " + tag);
      }
      // Code 76, the last case. A new code 77 would still fall in this group, since (77 - 1) / 50
      // = 1, but it would need a new constant, a table entry and a case here.
      case  LAYOUT_SBVIEWUSERPROFILE: {
        if ("layout/sb_view_user_profile_0".equals(tag)) {
          return new ChannelCoverBindingImpl3(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_user_profile is invalid. Received: " + tag);
      }
    }
    // Reached only for a code with no case in this group.
    return null;
  }

  /**
   * Returns null for every localId, so callers get no name for any id from this mapper.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // No variable names are kept at run time.
    return null;
  }

  /**
   * Returns 0 for every tag, the same value that layoutIdToCode yields for an unknown key.
   */
  @Override
  public int getLayoutId(String tag) {
    // Bindings are made from a known layout id, never looked up by tag.
    return 0;
  }
}
