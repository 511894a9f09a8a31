/* Replacement for the maker's helper library, which no registry serves: the email format check. */
package com.sytetor.lib.core.utils.validation;

import android.util.Patterns;

public class EmailValidator {
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
