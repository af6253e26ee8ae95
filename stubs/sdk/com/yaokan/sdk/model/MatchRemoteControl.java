// Stand-in for the Yaokan IR SDK match candidate (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

public class MatchRemoteControl extends RcDevice {
    public MatchRemoteControl(RemoteControl remote) {
        super(remote.getRid(), remote.gettId(), remote.getName(), remote.getRmodel(), remote.getRcCommand());
    }
}
