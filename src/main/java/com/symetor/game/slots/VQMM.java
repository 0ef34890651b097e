/*
 * Starts the game's entry activity: creating it raises the shared static isRunning flag, starts
 * MessageReceivingService and builds a FacebookInterface that reports back here. Results of
 * screens started for result are passed on to that interface. Its login, friend and invite answers
 * end as one line each under the VQMM log tag.
 */
package com.symetor.game.slots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * Launcher activity: starts the GCM service and Facebook, and logs Facebook's results for the game engine.
 */
public class VQMM extends Activity implements FacebookInterface.FacebookInterfaceResponse {
    /**
     * Static, so the push receiver can read it without an instance; SlotsTest expects a push over
     * a running game to post no notification unless it carries showDialog 0.
     */
    public static boolean isRunning = false;
    FacebookInterface facebookInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        startService(new Intent(this, MessageReceivingService.class));
        facebookInterface = new FacebookInterface(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on, so Facebook screens that facebookInterface started for result
        // get their answer back to it.
        facebookInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cleared so that pushes arriving after the activity is gone are again posted as
        // notifications.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public void onLoginResponse(boolean isSuccess, String status) {
        Log.d("VQMM", "login " + isSuccess + " " + status);
    }

    @Override
    public void onFetchFriendsResponse(boolean isSuccess, String friendList) {
        Log.d("VQMM", "friends " + isSuccess + " " + friendList);
    }

    @Override
    public void onInviteFriendResponse(String error, List<String> invitedFriends) {
        Log.d("VQMM", "invite " + error + " " + invitedFriends);
    }
}
