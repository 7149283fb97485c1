// Stand-in for the Citizens API type Trait: the base of the traits an NPC carries.
package net.citizensnpcs.api.trait;

public abstract class Trait {
}
