// Stand-in for the maker's ad library: called when a popped-up ad closes.
package com.lightcone.adproject.popad;

public interface OnPopAdWindowCloseListener {
    void onPopAdWindowClose();
}
