/*
 * Checks the static EmailValidator predicates that tell an 11-digit phone number from an e-mail
 * address, and that a 10-digit number, a domain without a dot and null are each rejected.
 */
package cn.calvito.lskj.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailValidatorTest {

    /** Account screens pick the phone or the e-mail API by these checks (ReSetPwdActivity, ReSetPedByPwdActivity). */
    @Test
    public void phoneAndEmailAreToldApart() {
        assertTrue(EmailValidator.isPhoneNumber("13800000000"));
        // Ten digits, one short of the accepted number above.
        assertFalse(EmailValidator.isPhoneNumber("1380000000"));
        assertFalse(EmailValidator.isPhoneNumber("a@b.cn"));
        assertTrue(EmailValidator.isEmail("user.name@mail.example.cn"));
        assertTrue(EmailValidator.isValid("a@b.cn"));
        assertFalse(EmailValidator.isEmail("13800000000"));
        // The domain has no dot, so it is refused.
        assertFalse(EmailValidator.isValidEmail("a@b"));
        assertFalse(EmailValidator.isEmail(null));
    }
}
