package uk.co.elrenia.mobile.feature.auth;

public final class R {
    private R() {}
}
