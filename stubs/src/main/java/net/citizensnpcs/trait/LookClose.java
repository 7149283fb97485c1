// Stand-in for the Citizens trait LookClose: whether the NPC turns to look at nearby players.
package net.citizensnpcs.trait;

import net.citizensnpcs.api.trait.Trait;

public class LookClose extends Trait {
    private boolean enabled;

    public void lookClose(boolean enabled) {
        this.enabled = enabled;
    }
}
