/*
 * Checks FormatValidator's phone, verify code and invite code formats, and its password rule,
 * using strings that each differ from a valid one in a single respect.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmeto.alliance.util.FormatValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void phoneCodeAndInviteFormats() {
        assertTrue(FormatValidator.isPhoneNumber("13800000001"));
        // Ten digits fail where eleven pass, and a leading + with a country code fails as well.
        assertFalse(FormatValidator.isPhoneNumber("1380000000"));
        assertFalse(FormatValidator.isPhoneNumber("+8613800000"));
        assertTrue(FormatValidator.isVerifyCode("012345"));
        // Six characters with one letter fail, so the code must be all digits.
        assertFalse(FormatValidator.isVerifyCode("12345a"));
        assertTrue(FormatValidator.isInviteCode("ABC123"));
        // A four-character code fails, and a six-character code with a hyphen fails too.
        assertFalse(FormatValidator.isInviteCode("AB12"));
        assertFalse(FormatValidator.isInviteCode("ABC-123"));
    }

    @Test
    public void passwordMustMixTwoKindsOfCharacters() {
        // checkPasswordStrength returns a pair: first is whether the password passes, second is
        // the message; for an empty password the message asks for one.
        assertEquals("请输入密码", FormatValidator.checkPasswordStrength("").second);
        // Three characters fail even though letters and digits are mixed, so there is a length
        // floor.
        assertFalse(FormatValidator.checkPasswordStrength("ab1").first);
        assertFalse(FormatValidator.checkPasswordStrength("123456").first);
        assertFalse(FormatValidator.checkPasswordStrength("abcdef").first);
        assertFalse(FormatValidator.checkPasswordStrength("!@#$%^").first);
        // Non-ASCII characters make the password fail, even with letters and digits present.
        assertFalse(FormatValidator.checkPasswordStrength("abc密码123").first);
        assertTrue(FormatValidator.checkPasswordStrength("abc123").first);
        // Digits with symbols pass, so any two kinds will do, not only letters with digits.
        assertTrue(FormatValidator.checkPasswordStrength("123!@#").first);
        // These 21 characters fail, so there is a maximum length below 21.
        assertFalse(FormatValidator.checkPasswordStrength("abc123abc123abc123abc").first);
    }
}
