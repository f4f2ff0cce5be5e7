/* Stand-in for the User Messaging Platform (consent): ConsentRequestParameters and its Builder. */
package com.google.android.ump;

public class ConsentRequestParameters {

    ConsentRequestParameters(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
