package com.ralranex.game.wordsearchmalay;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
