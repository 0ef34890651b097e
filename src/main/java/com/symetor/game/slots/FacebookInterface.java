/*
 * Wraps the Facebook SDK for one activity: login, token lookup, friend-list fetch and game-request
 * invites, with every outcome reported to a single FacebookInterfaceResponse listener. The
 * constructor initializes the SDK and creates two callback managers, one for login, where this
 * object is the callback, and one for the invite dialog. The host activity must forward its
 * onActivityResult here, which feeds both managers; otherwise login and invite results never
 * arrive. Fetching friends runs asynchronously through the Graph API and hands the listener the
 * raw JSON text.
 */
package com.symetor.game.slots;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookInterface implements FacebookCallback<LoginResult> {
    /**
     * Login status is "LOGIN", "CANCEL" or "ERROR", friendList is raw JSON or an error text, and
     * the invite error is empty on success.
     */
    public interface FacebookInterfaceResponse {
        void onLoginResponse( boolean isSuccess, String status );
        void onFetchFriendsResponse( boolean isSuccess, String friendList );
        void onInviteFriendResponse( String error, List<String> invitedFriends );
    }

    private Activity mActivity = null;
    private FacebookInterfaceResponse resp = null;
    private CallbackManager mCallbackManager;

    /**
     * Kept separate from the login manager so invite results reach the dialog callback registered
     * below.
     */
    private CallbackManager inviteCallback;
    private GameRequestDialog requestDialog;

    public FacebookInterface( Activity homeActivity, FacebookInterfaceResponse response ) {
        // The SDK is initialized before any callback manager, LoginManager call or dialog is
        // created below.
        FacebookSdk.sdkInitialize(homeActivity.getApplicationContext());
        AppEventsLogger.activateApp(homeActivity);

        this.resp = response;
        this.mActivity = homeActivity;

        //create callback manager
        this.mCallbackManager = CallbackManager.Factory.create();

        //register callback for login
        LoginManager.getInstance().registerCallback(this.mCallbackManager, this);

        // game request dialog for inviting friends
        this.inviteCallback = CallbackManager.Factory.create();
        this.requestDialog = new GameRequestDialog(mActivity);
        // Every outcome of an invite reaches the listener: a success with an empty error, a cancel or an error with no friends.
        this.requestDialog.registerCallback(this.inviteCallback, new FacebookCallback<GameRequestDialog.Result>() {
            public void onSuccess(GameRequestDialog.Result result) {
                resp.onInviteFriendResponse("", result.getRequestRecipients());
            }

            public void onCancel() {
                resp.onInviteFriendResponse("CANCEL", new ArrayList<String>());
            }

            public void onError(FacebookException error) {
                resp.onInviteFriendResponse("ERROR", new ArrayList<String>());
            }
        });
    }

    public void doLogin() {
        // The outcome arrives later through onActivityResult, which leads to this class's
        // onSuccess, onCancel or onError.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends", "email"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Returns an empty string rather than null when nobody is logged in.
     */
    public String getToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if( accessToken != null ) {
            return accessToken.getToken();
        }

        return "";
    }

    public void fetchFriends() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            // Fails at once, with no network call, when there is no current token.
            resp.onFetchFriendsResponse(false, "fetchFriendsFB => No login");
            return;
        }

        GraphRequest request = new GraphRequest(accessToken, "/me/invitable_friends", null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject jsonObject = response.getJSONObject();
                // A response with no JSON body is reported as a failure with fixed text.
                if (jsonObject == null) {
                    resp.onFetchFriendsResponse(false, "erros on resonpse");
                } else {
                    resp.onFetchFriendsResponse(true, jsonObject.toString());
                }
            }
        });

        request.executeAsync();
    }

    /**
     * The friends list pre-fills the recipients, and the result comes back through the callback
     * registered in the constructor.
     */
    public void inviteFriends(String title, String message, List<String> friends) {
        GameRequestContent gameRequestContent = new GameRequestContent.Builder()
            .setMessage(message)
            .setTitle(title)
            .setRecipients(friends)
            .build();

        requestDialog.show(gameRequestContent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("FacebookInterface", "onActivityResult");
        // Both managers receive every result, so whichever flow started the activity, login or
        // invite, gets its callback.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        this.inviteCallback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The LoginResult itself is not passed on; callers read the token through getToken.
        resp.onLoginResponse(true, "LOGIN");
    }

    @Override
    public void onCancel() {
        Log.e("FacebookInterface", "facebook login canceled");
        resp.onLoginResponse(false, "CANCEL");
    }

    @Override
    public void onError(FacebookException e) {
        Log.e("FacebookInterface", "facebook login error");
        resp.onLoginResponse(false, "ERROR");
    }
}
