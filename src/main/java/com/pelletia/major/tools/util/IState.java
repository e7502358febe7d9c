package com.pelletia.major.tools.util;

/**
 * A state in a state machine.
 */
public interface IState {
    /**
     * Called when the state starts.
     */
    void enter();

    /**
     * Called when the state updates.
     */
    void update(int t);

    /**
     * Called when the state ends.
     */
    void exit();
}
