// Stand-in written from this app's calls: what buildLoadAdConfig().withAdListener(l).build() makes.
package com.facebook.ads;

public final class LoadAdConfig<L extends AdListener> {
    final L listener;

    LoadAdConfig(L listener) {
        this.listener = listener;
    }

    /**
     * Keeps only the listener; the SDK's load-config builders accept further options.
     */
    public static final class Builder<L extends AdListener> {
        private L listener;

        Builder() {}

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<>(listener);
        }
    }
}
