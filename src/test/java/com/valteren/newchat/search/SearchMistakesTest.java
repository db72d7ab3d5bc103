/*
 * These tests feed the search, picker and scan screens input they must refuse, and check that each
 * refusal leaves no trace. A QR code without the app's prefix only gives a toast and closes the
 * camera without opening anything. A new group with fewer than two picked people only shows a
 * prompt, and the server keeps the groups it had. The screens are reached through the static
 * helpers of SearchQrCodeTest and SearchPickUsersTest.
 */
package com.valteren.newchat.search;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.AddUserActivity;
import com.valteren.newchat.activity.address.fragment.AddAttentionFragment;
import com.valteren.newchat.activity.mine.WeChatCaptureActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Harmless mistakes the search, picker and scan jobs check. */
public class SearchMistakesTest extends SearchTestBase {

    private static String prompt() {
        // The prompt is the newest dialog. With no dialog shown the assertion fails with a message
        // instead of throwing a NullPointerException on the next line.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no prompt shown", d);
        return text(d.findViewById(R.id.tv_prompt_text));
    }

    @Test
    public void aCodeFromElsewhereIsNotFollowed() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        // The text lacks the "$$valteren$$" prefix that every code accepted in SearchQrCodeTest
        // starts with.
        WeChatCaptureActivity camera = SearchQrCodeTest.scan(home, "http://example.org/not-ours");
        assertEquals("无法识别此二维码", lastToast());
        assertTrue(camera.isFinishing());
        // Pending work is run before the last check, so a screen started late would still count as
        // started.
        settle();
        assertNull(Shadows.shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void aNewGroupNeedsTwoPickedPeople() {
        AddUserActivity picker = SearchPickUsersTest.newGroupPicker(login(STUDENT, STUDENT_PWD), "学习小组");
        click(picker.findViewById(R.id.btn_right));
        // With nobody picked, one message appears; with one person picked (below), a different one
        // asks for at least two.
        assertEquals(picker.getString(R.string.text_please_select_join_person), prompt());

        SearchPickUsersTest.pick(picker, R.id.tv_attention, AddAttentionFragment.class, "李四");
        click(picker.findViewById(R.id.btn_right));
        assertEquals(picker.getString(R.string.text_join_at_least_two_people), prompt());
        settle();
        assertFalse(picker.isFinishing());
        // The count stays at the one group the server starts with, so the refused attempts created
        // nothing.
        assertEquals(1, (int) StandInServer.read(s -> s.groups.size()));
    }
}
