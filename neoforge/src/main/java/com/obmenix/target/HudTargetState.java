package com.obmenix.target;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Two client-only targeting overrides layered on top of {@link TargetRaycaster}, both resolving
 * to the same HUD panel:
 *
 * <ul>
 *   <li><b>Aim-based auto-attach.</b> Whenever the crosshair rests on a living entity, the panel
 *       latches onto it &mdash; but only <em>stickily.</em> A new aim replaces the panel
 *       instantly; once the crosshair leaves, the panel stays on that entity for 5 seconds
 *       before letting go.</li>
 *   <li><b>Attack-based auto-attach.</b> Whenever the player presses the attack key while the
 *       crosshair is on another player, the panel latches onto that player and sticks for 10
 *       seconds after the last such press on the same target. This is read off the attack key
 *       itself (see {@link #tickAttackDetection}).</li>
 * </ul>
 *
 * The manual lock (see {@code ModKeyBindings.TOGGLE_LOCK}) sits above both:
 * while locked, {@link #resolve} returns the locked entity and neither the aim-based nor the
 * attack-based override runs &mdash; it only releases when toggled off, when that entity dies or
 * is removed, or when it moves out of range.
 *
 * <p>All state is per-session and never touches a config.
 */
public final class HudTargetState {

    /** How long a just-aimed-at entity stays on the HUD after the crosshair leaves it. */
    private static final long AIM_KEEPALIVE_MS = 5_000;

    /** How long a just-attacked player stays on the HUD &mdash; measured from the most recent
     * attack, so a continuous chain of swings keeps re-arming it. */
    private static final long ATTACK_KEEPALIVE_MS = 10_000;

    /**
     * The manual lock; while non-null, resolve returns it ahead of everything else and noteAttack
     * does nothing.
     */
    private static LivingEntity lockedTarget;

    /** The entity currently being displayed by this class's aim/attack overrides, or {@code null}. */
    private static LivingEntity displayTarget;

    /** When {@link #displayTarget} stops being shown on the HUD; extended by every aim or attack
     * on it. */
    private static long displayExpiresAtMs;

    /** Tracks whether the attack key was held during the previous {@link #tickAttackDetection} call,
     * so only the leading edge of a press counts as a swing rather than every tick it's held. */
    private static boolean wasAttackKeyDown;

    private HudTargetState() {}

    /**
     * The effective HUD target: the manual lock &gt; the most recently aimed-at or attacked entity
     * while its keep-alive lasts &gt; nothing.
     *
     * @param raycastHit the entity currently being hovered by the crosshair, if any — refreshes
     *                   the display timer as a side effect when not locked
     * @param self       the locally controlled player
     * @param maxRange   the same effective range the raycast uses, so a lock never outlives its
     *                   own relevance
     */
    public static LivingEntity resolve(LivingEntity raycastHit, Player self, double maxRange) {
        if (lockedTarget != null) {
            // Range is measured between entity positions, against the same render-distance radius
            // the raycast uses.
            if (isTrackable(lockedTarget) && self.distanceTo(lockedTarget) <= maxRange) {
                return lockedTarget;
            }
            // After clearing, control falls through to the aim/attack logic, so the HUD can switch
            // target in the same call.
            lockedTarget = null; // dead, removed or out of range: the lock lapses on its own
        }
        if (raycastHit != null) {
            // Only reached while unlocked, so aiming during a lock never refreshes the keep-alive.
            // An older displayTarget whose window outlasts the lock can reappear when the lock
            // ends.
            noteAim(raycastHit);
        }
        // Strict comparison: at the exact expiry millisecond the entity is already dropped.
        if (displayTarget != null && isTrackable(displayTarget) && System.currentTimeMillis() < displayExpiresAtMs) {
            return displayTarget;
        }
        // Cleared so that a later aim at the same entity counts as new and starts a fresh window.
        displayTarget = null;
        return null;
    }

    public static boolean isLocked() {
        return lockedTarget != null;
    }

    /** Releases the current lock, or locks onto {@code currentRaycastTarget} if nothing is locked.
     * Locking onto null does nothing: there is simply nothing to track yet. */
    public static void toggleLock(LivingEntity currentRaycastTarget) {
        if (lockedTarget != null) {
            lockedTarget = null;
        } else if (currentRaycastTarget != null) {
            lockedTarget = currentRaycastTarget;
        }
    }

    private static void noteAim(LivingEntity target) {
        long now = System.currentTimeMillis();
        // This is an identity comparison, so only the same entity object extends the window.
        if (target != displayTarget) {
            // A different entity takes over immediately and restarts the keep-alive window from now.
            displayTarget = target;
            // Aiming at a different entity discards whatever is left of an attacked player's 10s
            // window.
            displayExpiresAtMs = now + AIM_KEEPALIVE_MS;
        } else {
            // Still looking at the same entity: only ever pushes the deadline further out, never in —
            // otherwise aiming at an attacked player would chop the 10s attack window short.
            displayExpiresAtMs = Math.max(displayExpiresAtMs, now + AIM_KEEPALIVE_MS);
        }
    }

    private static void noteAttack(LivingEntity target) {
        if (lockedTarget != null) return; // a held lock is the player's deliberate choice; never overridden
        long now = System.currentTimeMillis();
        // A swing on the entity already shown from aiming lifts its deadline to now plus 10s,
        // keeping the later of the two deadlines.
        if (target != displayTarget) {
            displayTarget = target;
            displayExpiresAtMs = now + ATTACK_KEEPALIVE_MS;
        } else {
            displayExpiresAtMs = Math.max(displayExpiresAtMs, now + ATTACK_KEEPALIVE_MS);
        }
    }

    private static boolean isTrackable(LivingEntity entity) {
        // An entity that has died but is not yet removed, or removed while still flagged alive, is
        // not trackable either way.
        return entity.isAlive() && !entity.isRemoved();
    }

    /** Polls the attack key's held state once per client tick and re-arms the attack-based override
     * on any player the crosshair is over at the moment of a fresh press. Wired from
     * {@link com.obmenix.keybind.ModKeyBindings#tick}; the hit is only observed indirectly,
     * via the crosshair hit result already resolved by the client. */
    public static void tickAttackDetection(Minecraft client) {
        KeyMapping attackKey = client.options.keyAttack;
        boolean down = attackKey.isDown();
        // Only the leading edge of a press counts; holding the key fires once, not every tick.
        if (down && !wasAttackKeyDown) {
            HitResult hit = client.hitResult;
            // Only players attach here; a swing at a mob or a block is ignored.
            if (hit instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof Player player) {
                noteAttack(player);
            }
        }
        // Updated on every call, even when no player was hit, so a held key cannot fire later when
        // the crosshair drifts onto a player.
        wasAttackKeyDown = down;
    }
}
