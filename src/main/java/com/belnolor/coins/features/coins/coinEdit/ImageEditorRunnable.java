package com.belnolor.coins.features.coins.coinEdit;

/**
 * Carries no state, only a kind. Kind 0 creates the coin folders; the other kinds were AppMetrica and
 * DataTransport lambdas that the shrinker merged in, and do nothing here.
 */
public final class ImageEditorRunnable implements Runnable {
    public final int kind;
    public ImageEditorRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> ImageEditorActivity.runCreateCoinsFolders();
            default -> {
            }
        }
    }
}
