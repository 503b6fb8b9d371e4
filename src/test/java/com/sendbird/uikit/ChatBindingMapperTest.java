/*
 * Checks that inflating each of the 76 sb_ layouts through DataBindingUtil yields exactly the
 * binding class paired with it in expectedBindings. The binding must also be registered on its
 * root, and every instance View field, from the concrete class up to ViewDataBinding, must be
 * non-null. Other tests drive the DataBinderMapperImpl of this package directly: wrong tag,
 * missing tag, unknown layout, and the overload that takes an array of root views. One case shows
 * that the app-package mapper alone returns null for an sb_ layout. All inflation goes through a
 * context themed with ChatTheme_Light.
 */
package com.sendbird.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.sendbird.android.g_2;

import app.res.BindingVariables;
import app.ui.binding.AdminMessageBinding;
import app.ui.binding.AppBarListBindingImpl;
import app.ui.binding.AppBarPagerBinding;
import app.ui.binding.ChannelBindingImpl;
import app.ui.binding.ChannelCoverBinding4;
import app.ui.binding.ChannelCoverBindingImpl2;
import app.ui.binding.ChannelCoverBindingImpl3;
import app.ui.binding.ChannelCoverBindingImpl;
import app.ui.binding.ChannelCoverHeaderBindingImpl;
import app.ui.binding.ChannelCoverItemBindingImpl;
import app.ui.binding.ChannelFragmentBinding;
import app.ui.binding.ChannelListBindingImpl;
import app.ui.binding.ChannelPreviewBindingImpl;
import app.ui.binding.ChannelSettingsBindingImpl2;
import app.ui.binding.ChannelSettingsBindingImpl;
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
import app.ui.binding.MessageItemBindingImpl2;
import app.ui.binding.MessageItemBindingImpl;
import app.ui.binding.MessageListBindingImpl;
import app.ui.binding.MessagePreviewBindingImpl;
import app.ui.binding.MessageProgressBindingImpl;
import app.ui.binding.ModerationsFragmentBinding;
import app.ui.binding.MyFileMessageBindingImpl;
import app.ui.binding.MyMessageBinding2;
import app.ui.binding.MyMessageBinding4;
import app.ui.binding.MyMessageBindingImpl2;
import app.ui.binding.MyMessageBindingImpl;
import app.ui.binding.MyMessageListBindingImpl;
import app.ui.binding.MyUserMessageComponentViewBinding;
import app.ui.binding.MyUserMessageViewBindingImpl;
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
import app.ui.binding.SimpleTextBinding2;
import app.ui.binding.SimpleTextBinding;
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

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat kit's data-binding chain: DataBindingUtil, the app's mapper and the kit's mapper give
 * each sb_* layout its binding, with every view that the binding exposes found by its id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatBindingMapperTest {

    private Context context;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // Wraps the application context in ChatTheme_Light so the inflater below resolves the sb_
        // layouts under that theme.
        context = new ContextThemeWrapper(ApplicationProvider.<Application>getApplicationContext(), R.style.ChatTheme_Light);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Binding class names do not follow layout names (sb_view_toast gets
     * ReactionPanelBindingImpl), so this map is the only record of the pairing. LinkedHashMap
     * keeps insertion order, so layouts are inflated and failures reported in the listed order.
     */
    private static Map<Integer, Class<?>> expectedBindings() {
        Map<Integer, Class<?>> expected = new LinkedHashMap<>();
        expected.put(R.layout.sb_fragment_channel, ChannelBindingImpl.class);
        expected.put(R.layout.sb_fragment_channel_list, PagerScreenBindingImpl.class);
        expected.put(R.layout.sb_fragment_channel_settings, ChannelSettingsBindingImpl.class);
        expected.put(R.layout.sb_fragment_message_search, ChannelListBindingImpl.class);
        expected.put(R.layout.sb_fragment_moderations, ModerationsFragmentBinding.class);
        expected.put(R.layout.sb_fragment_open_channel, ChannelFragmentBinding.class);
        expected.put(R.layout.sb_fragment_open_channel_settings, OpenChannelSettingsBinding.class);
        expected.put(R.layout.sb_fragment_photo_view, FullImageViewBindingImpl.class);
        expected.put(R.layout.sb_fragment_select_users, AppBarPagerBinding.class);
        expected.put(R.layout.sb_fragment_user_list, PagerRecyclerViewBinding.class);
        expected.put(R.layout.sb_fragment_user_type_list, AppBarListBindingImpl.class);
        expected.put(R.layout.sb_view_admin_message, AdminMessageBinding.class);
        expected.put(R.layout.sb_view_admin_message_component, SimpleTextBinding2.class);
        expected.put(R.layout.sb_view_app_bar, ChannelCoverBindingImpl.class);
        expected.put(R.layout.sb_view_channel_cover, ChannelCoverItemBindingImpl.class);
        expected.put(R.layout.sb_view_channel_preview, ChannelPreviewBindingImpl.class);
        expected.put(R.layout.sb_view_channel_settings, ChannelSettingsBindingImpl2.class);
        expected.put(R.layout.sb_view_dialog, DialogViewBinding.class);
        expected.put(R.layout.sb_view_dialog_list_item, DialogListItemViewBinding.class);
        expected.put(R.layout.sb_view_emoji, EmojiBinding.class);
        expected.put(R.layout.sb_view_emoji_component, SimpleConstraintBinding.class);
        expected.put(R.layout.sb_view_emoji_list, ThemeableListBindingImpl.class);
        expected.put(R.layout.sb_view_emoji_reaction, EmojiReactionBinding.class);
        expected.put(R.layout.sb_view_emoji_reaction_component, ProfileBindingImpl.class);
        expected.put(R.layout.sb_view_emoji_reaction_count, EmojiReactionCountBindingImpl.class);
        expected.put(R.layout.sb_view_emoji_reaction_count_component, ImageTextBinding.class);
        expected.put(R.layout.sb_view_emoji_reaction_list, ThemeableRecyclerBindingImpl.class);
        expected.put(R.layout.sb_view_emoji_reaction_user, ReactionUserBindingImpl.class);
        expected.put(R.layout.sb_view_emoji_reaction_user_component, ChannelCoverHeaderBindingImpl.class);
        expected.put(R.layout.sb_view_emoji_reaction_user_list, TabPagerBindingImpl.class);
        expected.put(R.layout.sb_view_member_list_item, MemberListItemViewBinding.class);
        expected.put(R.layout.sb_view_member_preview, MemberPreviewViewBinding.class);
        expected.put(R.layout.sb_view_message_input, MessageInputBinding2.class);
        expected.put(R.layout.sb_view_message_preview, MessageListBindingImpl.class);
        expected.put(R.layout.sb_view_message_recycler_view, PagerListBindingImpl.class);
        expected.put(R.layout.sb_view_my_file_image_message, ImageFileMessageBinding.class);
        expected.put(R.layout.sb_view_my_file_image_message_component, MyMessageListBindingImpl.class);
        expected.put(R.layout.sb_view_my_file_message, MyFileMessageBindingImpl.class);
        expected.put(R.layout.sb_view_my_file_message_component, MyMessageBinding4.class);
        expected.put(R.layout.sb_view_my_file_video_message, VideoFileMessageBindingImpl.class);
        expected.put(R.layout.sb_view_my_file_video_message_component, MessageItemBindingImpl.class);
        expected.put(R.layout.sb_view_my_message_status, MessageProgressBindingImpl.class);
        expected.put(R.layout.sb_view_my_user_message, MyUserMessageViewBindingImpl.class);
        expected.put(R.layout.sb_view_my_user_message_component, MyUserMessageComponentViewBinding.class);
        expected.put(R.layout.sb_view_ogtag, OgtagViewBinding.class);
        expected.put(R.layout.sb_view_open_channel_admin_message, OpenChannelAdminMessageBinding.class);
        expected.put(R.layout.sb_view_open_channel_admin_message_component, TextMessageBindingImpl.class);
        expected.put(R.layout.sb_view_open_channel_file_image_message, FileMessageBindingImpl.class);
        expected.put(R.layout.sb_view_open_channel_file_image_message_component, MyMessageBinding2.class);
        expected.put(R.layout.sb_view_open_channel_file_message, OpenChannelFileMessageBindingImpl.class);
        expected.put(R.layout.sb_view_open_channel_file_message_component, MyMessageBindingImpl2.class);
        expected.put(R.layout.sb_view_open_channel_file_video_message, VideoFileMessageBinding2.class);
        expected.put(R.layout.sb_view_open_channel_file_video_message_component, MyMessageBindingImpl.class);
        expected.put(R.layout.sb_view_open_channel_ogtag, RoundCornerTextBindingImpl.class);
        expected.put(R.layout.sb_view_open_channel_settings, ChannelCoverBindingImpl2.class);
        expected.put(R.layout.sb_view_open_channel_user_message, OpenChannelUserMessageViewBindingImpl.class);
        expected.put(R.layout.sb_view_open_channel_user_message_component, OpenChannelUserMessageComponentViewBinding.class);
        expected.put(R.layout.sb_view_other_file_image_message, OtherImageFileMessageBinding.class);
        expected.put(R.layout.sb_view_other_file_image_message_component, MessageItemBinding.class);
        expected.put(R.layout.sb_view_other_file_message, OtherFileMessageBindingImpl.class);
        expected.put(R.layout.sb_view_other_file_message_component, ReactionListFragmentBinding.class);
        expected.put(R.layout.sb_view_other_file_video_message, OtherVideoFileMessageBinding.class);
        expected.put(R.layout.sb_view_other_file_video_message_component, MessageItemBindingImpl2.class);
        expected.put(R.layout.sb_view_other_user_message, OtherUserMessageBinding2.class);
        expected.put(R.layout.sb_view_other_user_message_component, UserMessageBinding.class);
        expected.put(R.layout.sb_view_search_bar, MessageInputBindingImpl.class);
        expected.put(R.layout.sb_view_search_result_preview, MessagePreviewBindingImpl.class);
        expected.put(R.layout.sb_view_select_channel_type, UserListItemBindingImpl.class);
        expected.put(R.layout.sb_view_single_menu_item, OptionItemBindingImpl.class);
        expected.put(R.layout.sb_view_status_frame, StatusFrameViewBinding.class);
        expected.put(R.layout.sb_view_time_line_message, TimelineMessageBinding.class);
        expected.put(R.layout.sb_view_time_line_message_component, SimpleTextBinding.class);
        expected.put(R.layout.sb_view_toast, ReactionPanelBindingImpl.class);
        expected.put(R.layout.sb_view_user_list_item, ChannelCoverBinding4.class);
        expected.put(R.layout.sb_view_user_preview, UserPreviewBinding.class);
        expected.put(R.layout.sb_view_user_profile, ChannelCoverBindingImpl3.class);
        return expected;
    }

    @Test
    public void eachLayoutGetsItsBindingWithEveryViewFound() throws Exception {
        Map<Integer, Class<?>> expected = expectedBindings();
        // Guards the map itself: if two puts used the same layout id, the later would replace the
        // earlier and the size would drop below 76.
        assertEquals(76, expected.size());
        for (Map.Entry<Integer, Class<?>> entry : expected.entrySet()) {
            // The resource entry name, for example "sb_view_toast", becomes the assertion message,
            // so a failure names its layout.
            String name = context.getResources().getResourceEntryName(entry.getKey());
            // Null parent and no attaching leave the root standalone. A layout no mapper knows
            // gives null here, as anUnknownLayoutGivesNoBinding shows.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, entry.getKey(), null, false);
            assertNotNull(name, binding);
            // Compares Class objects by identity, so a subclass or parent of the listed class
            // fails.
            assertSame(name, entry.getValue(), binding.getClass());
            // Looking the binding up again from its root must return the same instance, which
            // proves inflation registered it on the root.
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            // Climbs from the concrete class through its superclasses and stops before
            // ViewDataBinding. View fields declared on an intermediate binding class are therefore
            // checked, while ViewDataBinding's own fields are not.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Only instance fields whose type is View or a subclass count. Static fields
                    // and fields of other types are skipped.
                    if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                        // Needed because the fields are read reflectively and may not be public.
                        field.setAccessible(true);
                        // The message joins layout and field name, so a null field reports as
                        // "layout: field".
                        assertNotNull(name + ": " + field.getName(), field.get(binding));
                    }
                }
            }
        }
    }

    @Test
    public void aVariableOrFieldReachesItsView() {
        AdminMessageBinding binding = DataBindingUtil.inflate(inflater, R.layout.sb_view_admin_message, null, false);
        // setVariable returns true for a variable id the layout declares (message) and false for
        // one it does not (user). The false case sets nothing.
        assertTrue(binding.setVariable(BindingVariables.message, new g_2("Canal criado", 0)));
        assertFalse(binding.setVariable(BindingVariables.user, null));
        // Applies the pending binding now. Without it the text assertion below would run before
        // the message reaches the view.
        binding.executePendingBindings();
        // The root of sb_view_admin_message is itself the TextView that receives the message text.
        assertEquals("Canal criado", ((TextView) binding.getRoot()).getText().toString());
        RoundCornerTextBindingImpl ogtag = DataBindingUtil.inflate(inflater, R.layout.sb_view_open_channel_ogtag, null, false);
        // Field names differ from view ids: titleText holds roundCornerTitle and timeText holds
        // roundCornerCaption.
        assertEquals(R.id.roundCornerTitle, ogtag.titleText.getId());
        assertEquals(R.id.roundCornerCaption, ogtag.timeText.getId());
    }

    @Test
    public void aViewWithAnotherLayoutsTagIsRefused() {
        // This package's mapper, called directly rather than through DataBindingUtil.
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = inflater.inflate(R.layout.sb_view_toast, null);
        // The tag of another layout makes the lookup for sb_view_toast throw
        // IllegalArgumentException, with a message naming the expected layout and the tag
        // received.
        view.setTag("layout/sb_view_user_profile_0");
        try {
            mapper.getDataBinder(null, view, R.layout.sb_view_toast);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for sb_view_toast is invalid. Received: layout/sb_view_user_profile_0", e.getMessage());
        }
        // With no tag at all, the mapper throws "view must have a tag" instead of producing a
        // binding.
        view.setTag(null);
        try {
            mapper.getDataBinder(null, view, R.layout.sb_view_user_profile);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
    }

    @Test
    public void anUnknownLayoutGivesNoBinding() {
        View view = inflater.inflate(R.layout.activity_main, null);
        // The three nulls show that activity_main has no binding in the kit mapper or through
        // DataBindingUtil, and that the app-package mapper alone gives none for
        // sb_fragment_channel.
        assertNull(new DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_main));
        assertNull(new com.cyvavik.umovandroid.DataBinderMapperImpl().getDataBinder(null, view, R.layout.sb_fragment_channel));
        assertNull(DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false));
    }

    @Test
    public void theSeveralRootsFormChecksOnlyTheFirstTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View first = new View(context);
        // An empty array returns null without throwing.
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.sb_fragment_channel));
        try {
            // A single untagged root raises the same "view must have a tag" error as the
            // single-view form.
            mapper.getDataBinder(null, new View[] {first}, R.layout.sb_fragment_channel);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        // Once the first root carries sb_fragment_channel's own tag, the untagged second root
        // raises nothing, and the array form still returns null for this layout.
        first.setTag("layout/sb_fragment_channel_0");
        assertNull(mapper.getDataBinder(null, new View[] {first, new View(context)}, R.layout.sb_fragment_channel));
    }
}
