// Stand-in for com.superrtc.sdk.RtcConnection, a peer connection of the native chat engine
// (com.superrtc). Called members only: M and L = the remote and local ids (either may be unset),
// H0() = the connection's name, C0() = whether it sends (publishes) media, N0() = the engine version.
package com.superrtc.sdk;

public class RtcConnection {
    public String M;
    public String L;
    private final String name;
    private final boolean sending;

    public RtcConnection(String name, boolean sending) {
        this.name = name;
        this.sending = sending;
    }

    public String H0() {
        return name;
    }

    public boolean C0() {
        return sending;
    }

    public static String N0() {
        return "superrtc-standin";
    }
}
