package uk.co.elrenia.mobile.feature.scoring;

public final class R {
    private R() {
    }
}
