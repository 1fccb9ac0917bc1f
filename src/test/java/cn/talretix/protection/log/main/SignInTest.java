package cn.talretix.protection.log.main;

import org.junit.Test;

import cn.talretix.protection.log.AppTest;

import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {

    @Test
    public void rightPasswordOpensMain() {
        assertTrue(signIn("user01", "123456") instanceof MainAty);
    }
}
