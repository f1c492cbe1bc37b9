package com.quavafen.funelements.business.event;

/**
 * An event from the game; type 1: the game has finished launching.
 */
public class CocosEvent {

    private final int type;

    public CocosEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
