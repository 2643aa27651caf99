// Stand-in for Mixin's CallbackInfo: lets an injected handler cancel the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    public void cancel() {
        // Unlike Mixin, this stub does not throw when the injection is not cancellable.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
