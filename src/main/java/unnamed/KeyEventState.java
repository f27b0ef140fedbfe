/*
 * Holds the state of one KeyEvent while a KeyEventDispatcher offers it to its handlers.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventState {

    public final KeyEventDispatcher
            dispatcher;

    public int _index;

    public boolean _handled;

    public final KeyEvent
            event;

    public KeyEventState(
            KeyEventDispatcher dispatcher,
            KeyEvent keyEvent) {

        this.dispatcher = dispatcher;

        // Starts at the handler count, so _index begins one past the last handler.
        this._index =
                dispatcher.handlers.length;

        this._handled = false;

        this.event = keyEvent;
    }
}
