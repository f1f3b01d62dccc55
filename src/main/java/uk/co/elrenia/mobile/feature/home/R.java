package uk.co.elrenia.mobile.feature.home;

public final class R {
    private R() {
    }
}
