package br.com.brisaro.am2.utils;

import android.content.res.Resources;
import android.util.Patterns;

import java.util.regex.Pattern;

import br.com.brisaro.am2.R;

/**
 * Checks of the text typed into the forms. Each validate method returns null for a valid value,
 * otherwise the message to show with EditText.setError. The messages are read from the resources
 * on first use (or by init) and kept until reset, so a language change takes effect after reset.
 */
public class Validator {

    private static final int MAX_EMAIL_LENGTH = 50;
    private static final int MIN_PASSWORD_LENGTH = 4;
    private static final int MAX_PASSWORD_LENGTH = 40;

    private static final Pattern IP_ADDRESS = Pattern.compile(
            "^((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])$");
    private static final Pattern HOST_NAME = Pattern.compile(
            "^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*$");
    private static final Pattern ADDRESS_TEXT = Pattern.compile("^[0-9A-Za-z.:-]+$");

    private static String requiredField;
    private static String invalidEmail;
    private static String emailTooLong;
    private static String passwordOutOfRange;
    private static String invalidSerialNumber;
    private static String invalidAddress;

    public static void init() {
        Resources resources = JCAMApplication.getContext().getResources();
        requiredField = resources.getString(R.string.validator_required_field);
        invalidEmail = resources.getString(R.string.validator_invalid_email);
        emailTooLong = resources.getString(R.string.validator_email_too_long);
        passwordOutOfRange = resources.getString(R.string.acessus_password_out_of_range);
        invalidSerialNumber = resources.getString(R.string.validator_invalid_serial_number);
        invalidAddress = resources.getString(R.string.ip_address_not_valid);
    }

    public static void reset() {
        requiredField = null;
        invalidEmail = null;
        emailTooLong = null;
        passwordOutOfRange = null;
        invalidSerialNumber = null;
        invalidAddress = null;
    }

    private static void ensureMessages() {
        if (requiredField == null) {
            init();
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String validateEmail(String email) {
        ensureMessages();
        if (isBlank(email)) {
            return requiredField;
        }
        if (email.length() > MAX_EMAIL_LENGTH) {
            return emailTooLong;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return invalidEmail;
        }
        return null;
    }

    /**
     * Cloud account passwords hold 4 to 40 characters.
     */
    public static String validatePassword(String password) {
        ensureMessages();
        if (password == null || password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
            return passwordOutOfRange;
        }
        return null;
    }

    public static String validateLocalName(String name) {
        ensureMessages();
        return isBlank(name) ? requiredField : null;
    }

    public static String validateAccountName(String name) {
        ensureMessages();
        return isBlank(name) ? requiredField : null;
    }

    /**
     * Panel serial numbers are 9 or 10 letters and digits.
     */
    public static String validateSerialNumber(String serial) {
        ensureMessages();
        if (isBlank(serial)) {
            return requiredField;
        }
        if (!serial.matches("^[0-9A-Za-z]{9,10}$")) {
            return invalidSerialNumber;
        }
        return null;
    }

    /**
     * Accepts the text of a network address: an IPv4 or IPv6 address, a host name or a hardware
     * address. Empty text, spaces and other signs are refused.
     */
    public static String validateIpAddress(String address) {
        ensureMessages();
        if (address == null || !ADDRESS_TEXT.matcher(address.trim()).matches()) {
            return invalidAddress;
        }
        return null;
    }

    /**
     * Classifies a host field: [0] is "valid" or "invalid", [1] the connection type, "IP" for a
     * dotted IPv4 address, "DNS" for a host name, "" when invalid.
     */
    public static String[] parseFields(String host) {
        String text = host == null ? "" : host.trim();
        if (IP_ADDRESS.matcher(text).matches()) {
            return new String[]{"valid", "IP"};
        }
        if (HOST_NAME.matcher(text).matches() && !text.matches("^[0-9.]+$")) {
            return new String[]{"valid", "DNS"};
        }
        return new String[]{"invalid", ""};
    }
}
