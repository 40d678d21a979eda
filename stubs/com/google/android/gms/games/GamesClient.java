// Stand-in for Google Play Games: the stand-in shows no game popups.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

    GamesClient() {
    }

    public void setViewForPopups(View view) {
    }
}
