/*
 * Shows a Google Play Games leaderboard and can first submit a score to it, then closes itself.
 * The launching intent may carry a HIGH_SCORE and a LEADERBOARD_ID extra. onCreate reads them and
 * then either signs in or, if already signed in, goes straight to the success path.
 * onSignInSucceeded submits the score when one was supplied, opens the leaderboard screen and
 * finishes in every case. Lifecycle and activity-result callbacks are passed on to the
 * BaseGameHelper, which holds the sign-in state that every other method checks.
 */
package com.alrario;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.ralranex.game.wordsearchmalay.R;

public class GoogleLeaderBoardActivity extends FragmentActivity{

	 private BaseGameHelper baseHelper;
	 private static final boolean ENABLE_DEBUG=true;
	 private static final String TAG="DREG";
	 private int score=0;
	 private String leaderboardID="";
	 
	 /**
	  * Set only when the HIGH_SCORE extra is present, so a launch without it shows the board
	  * without submitting anything.
	  */
	 boolean isSubmitScore=false;
	
	 final int RC_RESOLVE = 5000;
	 final int RC_UNUSED = 5001;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		 baseHelper=new BaseGameHelper(this);
		 baseHelper.initHelper();
		 baseHelper.enableDebugLog(ENABLE_DEBUG,TAG);
		 
		  Intent intent =getIntent();
		  
		 // A missing extra leaves its default in place: score stays 0 and leaderboardID stays "".
		 if (intent.hasExtra("HIGH_SCORE"))
		  {
				score=intent.getIntExtra("HIGH_SCORE", 0);
				isSubmitScore=true;
		  }
		 else
			 Log.i(TAG, "HIGH_SCORE is missing");
		 
		  if (intent.hasExtra("LEADERBOARD_ID"))
		  {
				leaderboardID=intent.getStringExtra("LEADERBOARD_ID");				
		  }
		 else
			 Log.d(TAG, "LEADERBOARD_ID is missing");
		
		 // When a session already exists, no sign-in flow is started and the helper's success
		 // handler is called at once.
		 if (baseHelper.isSignedIn())
		 {
			 baseHelper.onSignInSucceeded();
		 }
		 else
		 {
			 baseHelper.beginUserInitiatedSignIn();
		 }
		 
	 }
	 
	 @Override
	 protected void onDestroy()
	 {
		 super.onDestroy();
	 }
	 
	 @Override
	 protected void onPause()
	 {
		 
		 super.onPause();
	 }
	  
	 @Override
	 protected void onResume()
	 {
		 super.onResume();
	 }
	 @Override
	 protected void onStart()
	 {
		 super.onStart();
		 baseHelper.onStart();
	 }
	 
	 @Override
	 protected void onStop()
	 {
		 super.onStop();
		 baseHelper.onStop();
	 }
	 
	 @Override
	 protected void onActivityResult(int request,
			int response,
			Intent data)
	 {
		 // The helper receives the result before the superclass, so sign-in resolution results
		 // reach it.
		 baseHelper.onActivityResult(request, response, data);
		 super.onActivityResult(request, response, data);
	 }
	 public void onSignInFailed()
	 {
		 
	 }
	 	 
	 public void onSignInSucceeded()
	 {
		 
		 
		 // Because finish() sits in finally, it runs even if submitting or launching throws. The
		 // activity therefore closes right after starting the leaderboard screen and does not wait
		 // for its result.
		 try {
			 
			 if (isSubmitScore)
			 {
				submitScore();
				onShowLeaderboardsRequested();
			 }
			 else
			 {
				 onShowLeaderboardsRequested();
			 }
			
		}
	
		 finally{
		
			 finish();
		 }
		 
	 
	 }
	public void onSignInButtonClicked()
	 {
		 baseHelper.beginUserInitiatedSignIn();
	 }
	 public void onSignOutButtonClicked()
	 {
		 baseHelper.signOut();
	 }
	 public void onShowLeaderboardsAll()
	 {
		 // Without a signed-in client, an alert is shown instead of launching the all-leaderboards
		 // screen.
		 if (baseHelper.isSignedIn())
		 {
			 startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(baseHelper.getApiClient()),RC_UNUSED );
			 
		}
		else
			baseHelper.showAlert(getString(R.string.leaderboards_not_available));
		 	 
	 
	 }
	 public void onShowLeaderboardsRequested()
	 {
		 if (baseHelper.isSignedIn())
		 {
			 startActivityForResult(Games.Leaderboards.getLeaderboardIntent(baseHelper.getApiClient(),leaderboardID ),RC_UNUSED );
			 
		}
		else
			baseHelper.showAlert(leaderboardID+" "+ getString(R.string.leaderboards_not_available));
		 	 
	 
	 }
	 public void submitScore()
	 {
		
		 // The submission's outcome is not checked; with the default leaderboardID of "" it is
		 // still sent as is.
		 Games.Leaderboards.submitScore(baseHelper.getApiClient(),
				 leaderboardID, score);
		
		
	 }
	 

}
