package com.valteren.newchat;

import static org.junit.Assert.*;

import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.constant.Constants;

import org.junit.Test;

public class StartLoginTest extends AppTestBase {
    @Test
    public void passwordLoginOpensTheStudentsHome() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        assertEquals("s1001", Constants.getUserInfo("itcode", home));
        System.out.println(screenText(home.getWindow().getDecorView()));
    }
}
