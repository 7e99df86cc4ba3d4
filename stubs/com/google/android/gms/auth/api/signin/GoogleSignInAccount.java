// Stand-in for Google Sign-In (a sign-in service, not rebuilt): signing in keeps a local account,
// user@localhost, until signing out.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    private final Account account;

    GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public String getEmail() {
        return account.name;
    }
}
