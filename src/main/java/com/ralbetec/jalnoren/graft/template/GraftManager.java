package com.ralbetec.jalnoren.graft.template;

import android.content.Context;
import android.os.Bundle;

/**
 * One graft module, as GraftService.getManager returns it for a GraftTypes key; BBGraftManager's
 * open helpers call open on it.
 */
public interface GraftManager {
    void open(Context context, Bundle params);
}
