/*
 * Lets the user pick a cth value and a gap size (delta) from spinners, has MatchAnalyzer fill the
 * shared matches list with paired rows, and shows those rows in a list with colored cells.
 * buildMatchList counts the numbers in every (delta + 1)-th row into frequencies, turns the counts
 * into matchCounts sorted by count, and stores minValue and maxValue, which CountAdapter uses for
 * highlighting in the count dialog. refreshMarks copies the second-row numbers of the row at index
 * delta into marked, and CountAdapter paints those amber. The spinners form a chain: picking a
 * delta refills totalNoSpinner, which clears matches and rebuilds, and Run starts runSearch. A
 * Timer and a Handler repost ad-event tracking to the main thread after a delay, and only the
 * newest pending event is kept.
 */
package com.renrarex.mysuper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AdHelper;
import app.norrelia.AdSettings;
import app.norrelia.AppConfig;
import app.norrelia.ClickCounts;
import app.norrelia.CryptoUtil;
import app.norrelia.GoldDateHelper;
import app.norrelia.LocaleStrings;
import app.norrelia.MatchAnalyzer;
import app.norrelia.NumberStats;
import app.norrelia.SysDataDao;
import app.norrelia.WinSuperDao;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen state lives in fields that the adapters, listeners and dialogs read directly; only the
 * TimerTask body runs off the main thread, and it reaches back through handler.
 */
public class MatchActivity extends AppCompatActivity {
   	/**
   	 * Created in onCreate before the spinners are filled; populateToCthSpinner and runSearch both
   	 * query it.
   	 */
   	private WinSuperDao repository;

    /**
     * Its items are cth strings; position 0 is the first record returned by listRecent.
     */
    private Spinner toCthSpinner;
    /**
     * Its items are delta values as strings, parsed with Integer.valueOf wherever they are read.
     */
    private Spinner lastCthSpinner;
    /**
     * Its items are minimum-match counts derived from the selected delta by
     * populateTotalNoSpinner.
     */
    private Spinner totalNoSpinner;
    private Button countButton;
    private Button runButton;
    private Button unlockButton;

    /**
     * Looked up again and given a new MatchAdapter on every buildMatchList call.
     */
    private ListView matchListView;
    private SysDataDao sysDataDao;

    private TextView titleView;
    
    private TextView cthView;
    private TextView lastCthView;
    private TextView listTitleView;    
    
    private FirebaseAnalytics analytics;

    /**
     * Set by runSearch from the chosen cth; its cth and date feed computeNextNumber.
     */
    NumberStats selectedDraw;
    /**
     * MatchAnalyzer.buildCandidates fills this list in place, the spinner listeners clear it, and
     * MatchAdapter reads it live on every getView.
     */
    private List<AdSettings> matches = new ArrayList<AdSettings>();
    /**
     * Rebuilt by buildMatchList in descending order of times; CountAdapter reads it live.
     */
    private List<ClickCounts> matchCounts = new ArrayList<ClickCounts>();
    /**
     * Number to count table; its keys are later copied into a List<Integer> and sorted, so every
     * key must be an Integer.
     */
    private Hashtable frequencies = new Hashtable();
    /**
     * Only the keys matter (values are empty strings); CountAdapter tests membership to paint a
     * number amber.
     */
    private Hashtable marked = new Hashtable();
    /**
     * Lowest and highest times in matchCounts; while matchCounts is empty they keep the sentinels
     * Integer.MAX_VALUE and Integer.MIN_VALUE, so no row matches either.
     */
    private int minValue = 0;
    private int maxValue = 0;
    
    /**
     * Counts refreshMarks calls; the gold hint shows when the count is a multiple of 5 before it
     * is increased.
     */
    int clickCount = 0;
	/**
	 * Replaced with a fresh Timer on each logEventDelayed call, because a cancelled Timer cannot
	 * take new tasks; onDestroy cancels the current one.
	 */
	Timer timer = new Timer();

    /**
     * Lists each tallied number with how often it appeared; the count with the lowest value gets a
     * yellow cell, the highest gets cyan, and numbers in marked get an amber number cell.
     */
    private class CountAdapter extends BaseAdapter{
        
    	class CountViewHolder {
             TextView times;		     
             TextView numberValue;		     
        }        

    	@Override
        public int getCount() {
            return matchCounts.size();
        }
    
        @Override
        public Object getItem(int position) {
            return matchCounts.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
          
        @Override
        public View getView(int position, View view, ViewGroup parent) {
        	View row = view;
            CountViewHolder holder = null;
        	try {
                // A null view means no recycled row exists, so a new one is inflated and its
                // holder is stored as the tag; recycled rows reuse the tagged holder.
                if(row == null) {
                     LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                     row = inflater.inflate(R.layout.list_view_count, null);

                     holder = new CountViewHolder();
                     holder.times = (TextView) row.findViewById(R.id.times);
                     holder.numberValue = (TextView)row.findViewById(R.id.match_no);

                     row.setTag(holder);
                }
                else {
                 holder = (CountViewHolder) row.getTag();
                }
                
        		Log.d("MatchActivity", String.valueOf(position));
        		
    	        ClickCounts nlink = matchCounts.get(position);
    	        
        		// "%2d" pads to width two with a space, so 7 shows as " 7" and 12 as "12".
        		holder.times.setText(String.format("%2d", nlink.times));
        		holder.numberValue.setText(String.format("%2d", nlink.number));

        		// The minimum is tested first, so when every count is equal (min equals max) every
        		// row takes the yellow style.
        		if( nlink.times == minValue)
        		{
        			holder.times.setBackgroundColor(Color.YELLOW);
        			holder.times.setTextColor(Color.RED);

        			holder.numberValue.setBackgroundColor(Color.WHITE);
        			holder.numberValue.setTextColor(Color.RED);
        		}	
        		else if( nlink.times == maxValue)
        		{
        			holder.times.setBackgroundColor(Color.CYAN);
        			holder.times.setTextColor(Color.RED);

        			holder.numberValue.setBackgroundColor(Color.WHITE);
        			holder.numberValue.setTextColor(Color.RED);
        		}
        		else
        		{
        			// Every branch sets both colors on both cells, which resets rows that were
        			// recycled from a highlighted position.
        			holder.times.setBackgroundColor(Color.parseColor("#BB33B5E5"));
        			holder.times.setTextColor(Color.BLACK);
        			
        			holder.numberValue.setBackgroundColor(Color.parseColor("#BB33B5E5"));
        			holder.numberValue.setTextColor(Color.BLACK);
        		}
        		
        		// Applied after the color branch, so amber overrides only the number cell's
        		// background while its text color stays from the branch above.
        		if(marked.containsKey(nlink.number))
            	{
                    holder.numberValue.setBackgroundColor(0xFFFFBF00);
            	}	
        	}catch (Exception e) {
        		e.printStackTrace();
        		return null;
        	}
        	return row;
        }
    }  
    
    /**
     * Each row shows two records, each with a cth, six numbers and a special number; the base
     * blue/gray colors come from the firstShared and secondShared maps, then hasFollower or an
     * empty second row overrides them.
     */
    private class MatchAdapter extends BaseAdapter{
            
    	class MatchViewHolder{
    		 TextView cth1View;
    		 TextView cth2View;
    		 TextView a1View;
    		 TextView a2View;
    		 TextView a3View;
    		 TextView a4View;
    		 TextView a5View;
    		 TextView a6View;
    		 TextView serialNo1;
    		 TextView b1View;
    		 TextView b2View;
    		 TextView b3View;
    		 TextView b4View;
    		 TextView b5View;
    		 TextView b6View;
    		 TextView serialNo2;
    	}    	
    	
    	@Override
        public int getCount() {
            return matches.size();
        }
    
        @Override
        public Object getItem(int position) {
            return matches.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
          
        @Override
        public View getView(int position, View view, ViewGroup parent) {
        	View row = view;
        	MatchViewHolder holder = null;
        	
        	try {
                // Same inflate-once, tag-the-holder pattern as CountAdapter.
                if(row == null) {
                     LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                     row = inflater.inflate(R.layout.list_view_match, null);

                     holder = new MatchViewHolder();
                     
                     LinearLayout layout1 = (LinearLayout)row.findViewById(R.id.matchLinearLayout1);
                     LinearLayout layout2 = (LinearLayout)row.findViewById(R.id.matchLinearLayout2);
                     
                     holder.cth1View =(TextView) row.findViewById(R.id.cth1);
                     holder.cth2View =(TextView) row.findViewById(R.id.cth2);                     
                     holder.a1View =(TextView) row.findViewById(R.id.a1);
                     holder.a2View =(TextView) row.findViewById(R.id.a2);
                     holder.a3View =(TextView) row.findViewById(R.id.a3);
                     holder.a4View =(TextView) row.findViewById(R.id.a4);
                     holder.a5View =(TextView) row.findViewById(R.id.a5);
                     holder.a6View =(TextView) row.findViewById(R.id.a6);
                     holder.serialNo1 = (TextView)row.findViewById(R.id.sn1);
                     holder.b1View =(TextView) row.findViewById(R.id.b1);
                     holder.b2View =(TextView) row.findViewById(R.id.b2);
                     holder.b3View =(TextView) row.findViewById(R.id.b3);
                     holder.b4View =(TextView) row.findViewById(R.id.b4);
                     holder.b5View =(TextView) row.findViewById(R.id.b5);
                     holder.b6View =(TextView) row.findViewById(R.id.b6);
                     holder.serialNo2 = (TextView)row.findViewById(R.id.sn2);

                     row.setTag(holder);
                }
                else {
                 holder = (MatchViewHolder) row.getTag();
                }

                Log.d("MatchActivity", String.valueOf(position));
                
    	        AdSettings nlink = matches.get(position);
    	        
    	        holder.cth1View.setText(nlink.firstCth);
    	        holder.a1View.setText(String.valueOf(nlink.firstNumbers[0]));
    	        holder.a2View.setText(String.valueOf(nlink.firstNumbers[1]));
    	        holder.a3View.setText(String.valueOf(nlink.firstNumbers[2]));
    	        holder.a4View.setText(String.valueOf(nlink.firstNumbers[3]));
    	        holder.a5View.setText(String.valueOf(nlink.firstNumbers[4]));
    	        holder.a6View.setText(String.valueOf(nlink.firstNumbers[5]));
    	        holder.serialNo1.setText(String.valueOf(nlink.firstSpecial));
    	
    	        holder.cth2View.setText(nlink.secondCth);
    	        holder.b1View.setText(String.valueOf(nlink.secondNumbers[0]));
    	        holder.b2View.setText(String.valueOf(nlink.secondNumbers[1]));
    	        holder.b3View.setText(String.valueOf(nlink.secondNumbers[2]));
    	        holder.b4View.setText(String.valueOf(nlink.secondNumbers[3]));
    	        holder.b5View.setText(String.valueOf(nlink.secondNumbers[4]));
    	        holder.b6View.setText(String.valueOf(nlink.secondNumbers[5]));
    	        holder.serialNo2.setText(String.valueOf(nlink.secondSpecial));

    	        // A cell is blue when its own number is a key in firstShared (secondShared for the b
    	        // row), and gray otherwise.
    	        holder.a1View.setTextColor(nlink.firstShared.containsKey(nlink.firstNumbers[0])  ? Color.BLUE : Color.GRAY);
    	        holder.a2View.setTextColor(nlink.firstShared.containsKey(nlink.firstNumbers[1])  ? Color.BLUE : Color.GRAY);
    	        holder.a3View.setTextColor(nlink.firstShared.containsKey(nlink.firstNumbers[2])  ? Color.BLUE : Color.GRAY);
    	        holder.a4View.setTextColor(nlink.firstShared.containsKey(nlink.firstNumbers[3])  ? Color.BLUE : Color.GRAY);
    	        holder.a5View.setTextColor(nlink.firstShared.containsKey(nlink.firstNumbers[4])  ? Color.BLUE : Color.GRAY);
    	        holder.a6View.setTextColor(nlink.firstShared.containsKey(nlink.firstNumbers[5])  ? Color.BLUE : Color.GRAY);
    	        // Both serial cells are highlighted together, only when firstSpecial equals
    	        // secondSpecial.
    	        holder.serialNo1.setTextColor(nlink.firstSpecial == nlink.secondSpecial ? Color.BLUE : Color.GRAY);

    	        holder.b1View.setTextColor(nlink.secondShared.containsKey(nlink.secondNumbers[0])  ? Color.BLUE : Color.GRAY);
    	        holder.b2View.setTextColor(nlink.secondShared.containsKey(nlink.secondNumbers[1])  ? Color.BLUE : Color.GRAY);
    	        holder.b3View.setTextColor(nlink.secondShared.containsKey(nlink.secondNumbers[2])  ? Color.BLUE : Color.GRAY);
    	        holder.b4View.setTextColor(nlink.secondShared.containsKey(nlink.secondNumbers[3])  ? Color.BLUE : Color.GRAY);
    	        holder.b5View.setTextColor(nlink.secondShared.containsKey(nlink.secondNumbers[4])  ? Color.BLUE : Color.GRAY);
    	        holder.b6View.setTextColor(nlink.secondShared.containsKey(nlink.secondNumbers[5])  ? Color.BLUE : Color.GRAY);
    	        holder.serialNo2.setTextColor(nlink.firstSpecial == nlink.secondSpecial ? Color.BLUE : Color.GRAY);
    	        	        	
    	        // In this branch red marks numbers present in both rows and replaces the blue/gray
    	        // colors set above.
    	        if( nlink.hasFollower )
    	        {
    	            Hashtable firstSet = new Hashtable();
    	            Hashtable cons = new Hashtable();

    	            // Only the first mainNumberCount() entries take part here, while the cells
    	            // above always read indices 0–5. firstNumbers and secondNumbers must hold at least six
    	            // entries.
    	            for(int i = 0; i < AppConfig.mainNumberCount(); i++)
    	        	{
    	        		firstSet.put(nlink.firstNumbers[i], "");
    	        	}    	            		  
  
    			    for(int i = 0; i < AppConfig.mainNumberCount() ; i++)
    			    {
    			    	// cons collects numbers present in both rows. For firstNumbers {3, 8, …} and
    			    	// secondNumbers {8, …}, the number 8 turns red in both rows and the rest turn
    			    	// gray.
    			    	if( firstSet.containsKey(nlink.secondNumbers[i]))
    			    	{
    			    		  cons.put(nlink.secondNumbers[i], "");
        			    }
    			    }    			      			    
     	        	
        			// Every path through the branches sets both cth backgrounds, which matters
        			// because rows are recycled.
        			holder.cth1View.setBackgroundColor(Color.YELLOW);
        			holder.cth1View.setTextColor(Color.RED);

    				holder.a1View.setTextColor(cons.containsKey(nlink.firstNumbers[0])  ? Color.RED : Color.GRAY);
    				holder.a2View.setTextColor(cons.containsKey(nlink.firstNumbers[1])  ? Color.RED : Color.GRAY);
    				holder.a3View.setTextColor(cons.containsKey(nlink.firstNumbers[2])  ? Color.RED : Color.GRAY);
    				holder.a4View.setTextColor(cons.containsKey(nlink.firstNumbers[3])  ? Color.RED : Color.GRAY);
    				holder.a5View.setTextColor(cons.containsKey(nlink.firstNumbers[4])  ? Color.RED : Color.GRAY);
    				holder.a6View.setTextColor(cons.containsKey(nlink.firstNumbers[5])  ? Color.RED : Color.GRAY);
    				holder.serialNo1.setTextColor(nlink.firstSpecial == nlink.secondSpecial ? Color.RED : Color.GRAY);
    				
        			holder.cth2View.setBackgroundColor(Color.YELLOW);
        			holder.cth2View.setTextColor(Color.RED);

    				holder.b1View.setTextColor(cons.containsKey(nlink.secondNumbers[0])  ? Color.RED : Color.GRAY);
    				holder.b2View.setTextColor(cons.containsKey(nlink.secondNumbers[1])  ? Color.RED : Color.GRAY);
    				holder.b3View.setTextColor(cons.containsKey(nlink.secondNumbers[2])  ? Color.RED : Color.GRAY);
    				holder.b4View.setTextColor(cons.containsKey(nlink.secondNumbers[3])  ? Color.RED : Color.GRAY);
    				holder.b5View.setTextColor(cons.containsKey(nlink.secondNumbers[4])  ? Color.RED : Color.GRAY);
    				holder.b6View.setTextColor(cons.containsKey(nlink.secondNumbers[5])  ? Color.RED : Color.GRAY);
    				holder.serialNo2.setTextColor(nlink.firstSpecial == nlink.secondSpecial ? Color.RED : Color.GRAY);
    	        }	
    	        else
    	        {
    	        	
    	        	// A zero in secondNumbers[0] is treated as a row with no second record: all
    	        	// first-row cells turn red and the second-row number cells are blanked;
    	        	// serialNo2 keeps the text set above and turns black.
    	        	if( nlink.secondNumbers[0] == 0)
    	        	{
        	        	holder.cth1View.setBackgroundColor(Color.YELLOW);
            			holder.cth1View.setTextColor(Color.RED);

        				holder.a1View.setTextColor(Color.RED);
        				holder.a2View.setTextColor(Color.RED);
        				holder.a3View.setTextColor(Color.RED);
        				holder.a4View.setTextColor(Color.RED);
        				holder.a5View.setTextColor(Color.RED);
        				holder.a6View.setTextColor(Color.RED);
        				// The first special number is red only when AppConfig.debugMode is set,
        				// otherwise gray.
        				holder.serialNo1.setTextColor(AppConfig.debugMode ? Color.RED : Color.GRAY);

    	        		holder.cth2View.setBackgroundColor(Color.YELLOW);
            			holder.cth2View.setTextColor(Color.RED);

        				holder.b1View.setTextColor(Color.RED);
        				holder.b2View.setTextColor(Color.RED);
        				holder.b3View.setTextColor(Color.RED);
        				holder.b4View.setTextColor(Color.RED);
        				holder.b5View.setTextColor(Color.RED);
        				holder.b6View.setTextColor(Color.RED);
        				holder.serialNo2.setTextColor(Color.BLACK);

        				holder.b1View.setText("");
        				holder.b2View.setText("");
        				holder.b3View.setText("");
        				holder.b4View.setText("");
        				holder.b5View.setText("");
        				holder.b6View.setText("");
        				
    	        	}	
    	        	else
    	        	{
        	        	// Only the cth cells are restyled here; the number colors keep the
        	        	// blue/gray values set above.
        	        	holder.cth1View.setBackgroundColor(Color.parseColor("#BB33B5E5"));
            			holder.cth1View.setTextColor(Color.WHITE);

        				holder.cth2View.setBackgroundColor(Color.parseColor("#BB33B5E5"));
            			holder.cth2View.setTextColor(Color.WHITE);
    	        	}	
    	        }	
        	}catch (Exception e) {
        		e.printStackTrace();
        		return null;
        	}
        	return row;
        }
    }    
    
    /**
     * Starts GoldActivity on top of this screen; onOptionsItemSelected reaches it through item id
     * 3.
     */
    private void openGoldScreen()
	{
		Intent myIntent = new Intent(this,
	            GoldActivity.class);

       startActivity(myIntent);
	}

    /**
     * Used by the back key and by the home menu item, so both simply finish the activity.
     */
    private void closeScreen()
	{
    	this.finish();
	}
    
    /**
     * Sends plain text through an ACTION_SEND chooser whose title is the given title.
     */
    private void shareText(String subject, String body, String title)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(sharingIntent, title));	    	
	}
    
	/**
	 * Compares the typed text with the result of CryptoUtil.decryptText on
	 * AppConfig.encryptedSetting1 and sets the static AppConfig.enabledFlag, which
	 * populateLastCthSpinner reads to decide whether delta 6 is offered.
	 */
	private void showUnlockDialog() {
		final EditText passwordEdit;
	       
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		builder.setTitle(LocaleStrings.informationLabel);        
		View dialogView = inflater.inflate(R.layout.dialog_view, null);
		builder.setView(dialogView);
		
		passwordEdit = (EditText)dialogView.findViewById(R.id.passwordEditText);
		
		builder.setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id)
	           {      	        		        
	        		try
	        		{
	        			    
		                // If reading or decrypting throws, the catch below prints it, leaves
		                // enabledFlag unchanged and shows no toast.
		                String pw = passwordEdit.getText().toString();
		                String pw1 = CryptoUtil.decryptText(AppConfig.encryptedSetting1);
		                
		             	// Check if password match
		                if(pw.equals(pw1))
		                {
		                	AppConfig.enabledFlag = true;
		                	unlockButton.setVisibility(View.INVISIBLE);
		                	Toast.makeText( MatchActivity.this, LocaleStrings.unlockedMessage, Toast.LENGTH_SHORT).show();
		                }
		                else 
		                {	
		                	// A wrong entry also clears the flag, so a user who was already
		                	// unlocked loses the extra delta choice and the unlock button comes
		                	// back.
		                	AppConfig.enabledFlag = false;
		                	unlockButton.setVisibility(View.VISIBLE);
		                	Toast.makeText( MatchActivity.this, LocaleStrings.wrongPasswordMessage, Toast.LENGTH_SHORT).show();
		                }
		                
		                // Repopulate the last CTH list
		                populateLastCthSpinner();

	        		}catch (Exception e) {
	        			e.printStackTrace();
	        		}
	           }
	        });
	        // Cancel does nothing beyond the default dismissal.
	        builder.setNegativeButton(LocaleStrings.cancelLabel, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id)
		           {
		        	   
		           }
	        });
	        builder.show();
    }
	
	/**
	 * Shows matchCounts from the most recent buildMatchList through a new CountAdapter; the dialog
	 * does not recompute anything.
	 */
	private void showCountDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		builder.setTitle("");        
		View dialogView = inflater.inflate(R.layout.dialog_count, null);
		builder.setView(dialogView);
		
		TextView title1 = (TextView) dialogView.findViewById(R.id.title_random2);
		TextView times = (TextView) dialogView.findViewById(R.id.times);
		TextView matchNo = (TextView) dialogView.findViewById(R.id.match_no);
		ListView listViewCount = (ListView) dialogView.findViewById(R.id.list_view_count);
        
		title1.setText(LocaleStrings.numberCountScrollLabel);
		times.setText(LocaleStrings.timesCountLabel);
		matchNo.setText(LocaleStrings.numberLabel);
		// The adapter reads matchCounts, minValue, maxValue and marked at draw time, so it
		// reflects whatever state those fields hold when rows are drawn.
		listViewCount.setAdapter(new CountAdapter());
		
		builder.setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id)
	           {      	        		        
	           }
	        });
	        
	        builder.show();
    }

    /**
     * runLength is the selected delta; the row at that index supplies the numbers that become
     * marked in the count dialog.
     */
    public void refreshMarks(int runLength)
    {
        // The fresh AdSettings is the fallback when the list is too short, so the check below
        // relies on its secondNumbers array existing.
        AdSettings nlink1 = new AdSettings();
    	// A row is taken only when the list holds at least runLength + 1 entries, one run and its
    	// follower. With delta 4 that means 5 or more. Otherwise a fresh AdSettings is inspected.
    	if(matches.size() > runLength)
    	{
    			nlink1 = matches.get(runLength);
    	}	

    	// Cleared on every call, so a short list or an empty second row leaves nothing marked.
    	marked.clear();
		// A zero in secondNumbers[0] means an empty second row, the same rule MatchAdapter uses,
		// so nothing is marked in that case.
		if( nlink1 != null && nlink1.secondNumbers[0] != 0)
		{
        	for(int i = 0; i < AppConfig.mainNumberCount(); i++)
        	{
        		// Only the first mainNumberCount() entries are marked, matching the count taken in
        		// buildMatchList.
        		marked.put(nlink1.secondNumbers[i], "");
        	}    	    
        	
        	// Add the retry number
        	marked.put(nlink1.secondSpecial, "");        	
		}    
        
		boolean goldEnabled = GoldDateHelper.isGoldValid(sysDataDao);

		// Show the Count button without condition
		countButton.setVisibility(View.VISIBLE);
		
		// Popup message to hint user to get to the gold service
        if(!goldEnabled && (clickCount % 5 == 0))
        {
        	Toast.makeText( MatchActivity.this, LocaleStrings.goldEnableHint, Toast.LENGTH_SHORT).show();        		    
        }        
        
		// Increase the click count
        clickCount++;

    }

    /**
     * Tracks the event at once with the given flag, then after AppConfig.adRefreshMillis tracks it
     * again through handler with the flag set to true; a new call before the delay ends drops the
     * earlier pending event.
     */
    public void logEventDelayed(boolean flag, String eventName)
    {
        // Log the event
        AdHelper.trackAdEvent(this, flag, eventName);

        final String eventType = eventName;        
        
        TimerTask task = new TimerTask(){
			@Override
			public void run() {
  				// The TimerTask runs on the Timer's own thread, so it hands the event name to
  				// handler, which runs handleMessage on the thread the activity was created on.
  				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("eventType", eventType);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}	
        };

        // This ensure that there will always be only one task going on
        if(timer != null)
        {
        	timer.cancel();
   	        timer.purge();
   	        
   	     // Recreate the timer
   	        timer = new Timer();
        }    
        
        // The delay in milliseconds is taken from AppConfig.adRefreshMillis.
        timer.schedule(task, AppConfig.adRefreshMillis);

    }
    
    /**
     * Reads cth, delta and minMatches from the three spinners, finds the previous cth and the next
     * number, has MatchAnalyzer refill matches, then rebuilds the counts and the marks in that
     * order.
     */
    public void runSearch()
    {
    	// Each spinner must hold a selection; with an empty spinner the selected position is
    	// invalid and the lookup fails.
    	String cth = toCthSpinner.getItemAtPosition(toCthSpinner.getSelectedItemPosition()).toString();
    	int delta = Integer.valueOf(lastCthSpinner.getItemAtPosition(lastCthSpinner.getSelectedItemPosition()).toString());
    	int minMatches = Integer.valueOf(totalNoSpinner.getItemAtPosition(totalNoSpinner.getSelectedItemPosition()).toString());

    	// The search looks back AppConfig.maxRecords minus AppConfig.pageSize records from the
    	// chosen cth.
    	String lastCth = repository.findPreviousCth(cth, AppConfig.maxRecords - AppConfig.pageSize);  	
    	
    	// findByCth must return a record, since getCth and getEdate are called on it at once.
    	selectedDraw = repository.findByCth(cth);
        String nextCth = AppConfig.computeNextNumber(repository, selectedDraw.getCth(), selectedDraw.getEdate());    	

        MatchAnalyzer.buildCandidates(this, lastCth, cth, nextCth, delta, minMatches, true, matches);
        // Build the match list from the candidates
	    buildMatchList();

        // Refresh the marked numbers
	    refreshMarks(delta);
        
        // The empty-result toast comes after refreshMarks, which has already made the Count button
        // visible.
        if( matches.size() == 0)
        {
            Toast.makeText(MatchActivity.this, LocaleStrings.noMatchDataMessage, Toast.LENGTH_SHORT).show();
        }	
	    
    }
    
	/**
	 * Sets every label text from LocaleStrings; any failure is printed and the remaining labels
	 * are left as they were.
	 */
	public void updateLabels() {		
		try {
			titleView.setText(LocaleStrings.comparePeriodTitle);
			cthView.setText(LocaleStrings.prevDrawTitle);
			lastCthView.setText(LocaleStrings.contDrawTitle);
			countButton.setText(LocaleStrings.countHeader);
			runButton.setText(LocaleStrings.runTitle);
			listTitleView.setText(LocaleStrings.highProbabilityHint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Reads delta from the spinner again instead of taking it as a parameter, tallies the
     * first-row numbers of every (delta + 1)-th match, sorts the tallies and rebinds the match
     * list.
     */
    public void buildMatchList()
    {
    	int delta = Integer.valueOf(lastCthSpinner.getItemAtPosition(lastCthSpinner.getSelectedItemPosition()).toString());
        
    	frequencies.clear();

        // Count the numbers of every (delta + 1)-th record
        for (int i = 0; i < matches.size(); i++)
        {
            // With delta 4 the rows at indices 4, 9, 14 and so on are counted, because i + 1 is
            // then 5, 10, 15.
            if (((i + 1) % (delta + 1)) == 0)
            {
                AdSettings link = matches.get(i);
                for (int k = 0; k < AppConfig.mainNumberCount(); k++)
                {
                    int slotNum = link.firstNumbers[k];
                    AdHelper.incrementCount(frequencies, slotNum);
                }

                // The special number goes into the same table as the main numbers, so a number
                // that appears in both places is counted twice.
                AdHelper.incrementCount(frequencies, link.firstSpecial);

                Log.d("mydebug", link.firstCth + ","
                    + String.valueOf(link.firstNumbers[0]) + "," + String.valueOf(link.firstNumbers[1]) + "," + String.valueOf(link.firstNumbers[2]) + ","
                    + String.valueOf(link.firstNumbers[3]) + "," + String.valueOf(link.firstNumbers[4]) + "," + String.valueOf(link.firstNumbers[5]) + ","
                    + String.valueOf(link.firstSpecial));
            }
        }

        List items = new ArrayList();
        List<Integer> keys = new ArrayList<Integer>(frequencies.keySet());
        Collections.sort(keys);
        for (Integer key : keys)
        {
            // Counts are read back through toString and parsed, so each stored value must print as
            // a plain integer.
            String val = frequencies.get(key).toString();
            ClickCounts item = new ClickCounts();
            item.number = key;
            item.times = Integer.valueOf(val);

            items.add(item);

        }

        List sortedList = new ArrayList(items);
        // Sorts by times ascending and, on ties, by number descending; the reverse walk below then
        // gives times descending with ties by ascending number, e.g. {9:5, 3:2, 7:2} becomes 9, 3,
        // 7.
        Collections.sort(sortedList, new Comparator<ClickCounts>()
            {
            
            public int compare(ClickCounts left, ClickCounts right)
            {
                if (left.times > right.times) return 1;
                else if (left.times < right.times) return -1;
                else
                {
                    if (left.number > right.number) return -1;
                    else if (left.number < right.number) return 1;
                    else return 0;
                }
            }

        });

        matchCounts.clear();
        
        // Reset before the scan so the bounds come only from this run; an empty tally keeps the
        // sentinels.
        minValue = Integer.MAX_VALUE;
        maxValue = Integer.MIN_VALUE;

        for (int i = sortedList.size() - 1; i >= 0; i--)
        {
            ClickCounts arr = (ClickCounts) sortedList.get(i);
        	// Copies each entry, so matchCounts does not share objects with sortedList.
        	ClickCounts nlink = new ClickCounts();
        	nlink.number = arr.number;
        	nlink.times = arr.times;
        	        	
        	minValue = ( nlink.times < minValue ? nlink.times : minValue );
        	maxValue = ( nlink.times > maxValue ? nlink.times : maxValue );
        	
        	matchCounts.add(nlink);
	    }

        int noMatch = matchCounts.size();

        // A new MatchAdapter is bound each time, which redraws the list from the current matches.
        matchListView = (ListView) findViewById(R.id.list_view_match);
        MatchAdapter adapter = new MatchAdapter();
        matchListView.setAdapter(adapter);
    }

    /**
     * Maps the selected delta to two minimum-match choices, e.g. delta 4 gives "6" and "7"; any
     * delta other than 4, 5, 6 or 8 leaves both entries null.
     */
    public void populateTotalNoSpinner()
    {
    	int delta = Integer.valueOf(lastCthSpinner.getItemAtPosition(lastCthSpinner.getSelectedItemPosition()).toString());    	    	
    	
    	String[] retryList = new String[2];     

    	switch(delta )
    	{
    		case 8:
    			     retryList[0] = "9";
    			     retryList[1] = "10";
    			     break;
    		case 6:
   			         retryList[0] = "8";
   			         retryList[1] = "9";
   			         break;
    		case 5:
   			         retryList[0] = "7";
   			         retryList[1] = "8";
   			         break;
    		case 4:
  			         retryList[0] = "6";
  			         retryList[1] = "7";
  			         break;
    	}
    	
        final String[] list = retryList;
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter <String> (this, android.R.layout.simple_spinner_dropdown_item, list) {
            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) { 
                final View v = super.getDropDownView(position, cnvtView, prnt);
                v.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams l = v.getLayoutParams();
                // Each dropdown row's height is set to 100 pixels, since layout params take pixel
                // values.
                l.height = 100;
                v.setLayoutParams(l);
                
                return v; 
            }
        };

        totalNoSpinner.setAdapter(dataAdapter);
        // Resets to the first choice, the smaller of the two counts.
        totalNoSpinner.setSelection(0);

        // Changing delta empties the list and the counts, so Run must be pressed again to see
        // results.
        matches.clear();
        buildMatchList();
    }
    
    /**
     * Fills the cth spinner with recent records: AppConfig.digitCount of them when the gold
     * service is not valid, AppConfig.retryCount when it is.
     */
    public void populateToCthSpinner()
    {
        int n;
        int i;

        n = !GoldDateHelper.isGoldValid(sysDataDao) ? AppConfig.digitCount : AppConfig.retryCount;
        
        List<NumberStats> list = repository.listRecent(n);

        String[] resultList = new String[list.size()];

        
        for (i = 0; i < list.size(); i++)
        {
        	resultList[i] = list.get(i).getCth();
        }

        final String[] fList = resultList;
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter <String> (this, android.R.layout.simple_spinner_dropdown_item, fList) {
            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) { 
                final View v = super.getDropDownView(position, cnvtView, prnt);
                v.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams l = v.getLayoutParams();
                l.height = 100;
                v.setLayoutParams(l);
                
                return v; 
            }
        };

        toCthSpinner.setAdapter(dataAdapter);
        toCthSpinner.setSelection(0);

    }    
    
    /**
     * Offers deltas 4 and 5, plus 6 when AppConfig.enabledFlag is set; the selection returns to
     * "4" on every call.
     */
    public void populateLastCthSpinner()
    {
        String[] deltaList;

        // Free users get fewer delta choices
        if (!AppConfig.enabledFlag) {
            deltaList = new String[] {
                "4",
                "5"
            };
        } else {
            deltaList = new String[] {
                "4",
                "5",
                "6"
            };
        }
        
        final String[] list = deltaList;
        ArrayAdapter<String> dataAdapter = new ArrayAdapter <String> (this, android.R.layout.simple_spinner_dropdown_item, list) {
            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) { 
                final View v = super.getDropDownView(position, cnvtView, prnt);
                v.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams l = v.getLayoutParams();
                l.height = 100;
                v.setLayoutParams(l);
                
                return v; 
            }
        };
        
        lastCthSpinner.setAdapter(dataAdapter);
        lastCthSpinner.setSelection(0);

    }    
    

    /**
     * Back finishes the activity through closeScreen.
     */
    @Override
	public void onBackPressed() {
		   closeScreen();
	}
    
    /**
     * The DAOs must exist before the spinners are filled, the cth and delta spinners are filled
     * before their listeners are attached, and populateTotalNoSpinner runs last because it reads
     * the delta spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);

        // Detect if test device
        AdHelper.isTestDevice(getApplicationContext());
        
        AdView adView = (AdView) this.findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
	     
	     // The load and close callbacks route through logEventDelayed, so only the latest of these
	     // events is tracked after the delay.
	     adView.setAdListener(new AdListener() {

	    	 public void onAdLoaded(){
	    	        boolean shouldRefresh = AdHelper.shouldRefreshAd(MatchActivity.this);
	    	        logEventDelayed(shouldRefresh, "onAdLoaded");
	    	 }

	    	 public void onAdClosed(){
	    	        logEventDelayed(false, "onAdClosed");
	    	 }
	    	 
	    	 public void onAdOpened(){
	      		// analytics is assigned further down in onCreate; this callback reads the field
	      		// only when it fires.
	      		analytics.logEvent("AD_" + getLocalClassName(), null);
	      		
	    		AdHelper.shownCount++;
	    	 }
	    	});	        
        
	    // The ad is requested only when AdHelper.shouldShowAd allows it; otherwise the listener
	    // never fires.
	    if( AdHelper.shouldShowAd(this, adView ))
	    {
			adView.loadAd(adRequest);
	    }
		
	    getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);
		analytics = FirebaseAnalytics.getInstance(this);	
		
        Bundle bundle = new Bundle();
        bundle.putString("Method", "onCreate");
		analytics.logEvent("MatchActivity", bundle);
		
        titleView = (TextView) findViewById(R.id.textViewTitle);		
		
        cthView = (TextView) findViewById(R.id.textViewCth);		
        lastCthView = (TextView) findViewById(R.id.textViewLastCth);		
        listTitleView = (TextView) findViewById(R.id.textListViewTitle);        
        
        toCthSpinner = (Spinner) findViewById(R.id.spinner_to_cth);        
        lastCthSpinner = (Spinner) findViewById(R.id.spinner_last_cth);
        totalNoSpinner = (Spinner) findViewById(R.id.spinner_total_no);
        runButton = (Button) findViewById(R.id.btnRun);
        countButton = (Button) findViewById(R.id.btnCount);
        unlockButton = (Button) findViewById(R.id.btnUnlock);
        
        // The unlock button stays visible only while the extra features are locked.
        unlockButton.setVisibility(!AppConfig.enabledFlag ? View.VISIBLE : View.INVISIBLE);
        
        sysDataDao = new SysDataDao(this);
        repository = new WinSuperDao(this);

        populateToCthSpinner();
        populateLastCthSpinner();
        
        // Picking another cth clears the results, hides Count and changes the Run label and list
        // hint depending on whether the first entry is chosen.
        toCthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

             countButton.setVisibility(View.INVISIBLE);
             matches.clear();
             buildMatchList();
             
             if( position == 0)
             {
                 runButton.setText(LocaleStrings.runTitle);
            	 listTitleView.setText(LocaleStrings.highProbabilityHint);
             }
             else
             {
                 runButton.setText(LocaleStrings.backTitle);
            	 listTitleView.setText(LocaleStrings.winningNumberHint);
             }	 
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }

     });
        
        // Picking another delta rebuilds the minimum-match choices, which also clears the results.
        lastCthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
             countButton.setVisibility(View.INVISIBLE);
             populateTotalNoSpinner();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }

     });        

        // No action on change; minMatches is read from this spinner only when Run is pressed.
        totalNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }

     });    
        
        countButton.setOnClickListener(new View.OnClickListener() { 

            public void onClick(View v) {    	                                       	
         		// Show the dialog
         		showCountDialog();        		 
                }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() { 

            public void onClick(View v) {    	                                       	
         		// Show the dialog
         		showUnlockDialog();        		 
                }
        });

        runButton.setOnClickListener(new View.OnClickListener() { 

            public void onClick(View v) {    	                                       	
         		// Run the search
        		runSearch();        		 
                }
        });        
        
	    updateLabels();
	    
        populateTotalNoSpinner();
        
    }
    
    
     /**
      * Adds two always-shown actions: id 1 goes home and id 2 shares.
      */
     @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        menu.add(Menu.NONE, 1, 1, LocaleStrings.mainScreenLabel);
	        menu.getItem(0).setIcon(R.drawable.home);
	        menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        
	        menu.add(1, 2, 2, LocaleStrings.shareLabel);
	        menu.getItem(1).setIcon(R.drawable.share);
	        menu.getItem(1).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        
	        return super.onCreateOptionsMenu(menu);
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case 1:
	        	closeScreen();
	                return true;
	        case 2:     
	        	
	            String cth = toCthSpinner.getItemAtPosition(toCthSpinner.getSelectedItemPosition()).toString();	            
	            // Builds the shared text as a header with the chosen cth, then two lines per
	            // match; "%02d" pads with zeros, so 3 becomes "03".
	            String text = LocaleStrings.superLottoLabel + "\n\n" + LocaleStrings.specifyDrawLabel + cth + "\n\n";
	            
	            for (int i = 0; i < matches.size(); i++)
	            {
	                AdSettings fc = matches.get(i);

	                text += fc.firstCth + " " +
	                		String.format( "%02d", fc.firstNumbers[0]) + " " +
	                		String.format( "%02d", fc.firstNumbers[1]) + " " +
	                		String.format( "%02d", fc.firstNumbers[2]) + " " +
	                		String.format( "%02d", fc.firstNumbers[3]) + " " +
	                		String.format( "%02d", fc.firstNumbers[4]) + " " +
	                		String.format( "%02d", fc.firstNumbers[5]) + " " +
	                		String.format( "%02d", fc.firstSpecial) + "\n";
	                
	                text += fc.secondCth + " " +
	                		String.format( "%02d", fc.secondNumbers[0]) + " " +
	                		String.format( "%02d", fc.secondNumbers[1]) + " " +
	                		String.format( "%02d", fc.secondNumbers[2]) + " " +
	                		String.format( "%02d", fc.secondNumbers[3]) + " " +
	                		String.format( "%02d", fc.secondNumbers[4]) + " " +
	                		String.format( "%02d", fc.secondNumbers[5]) + " " +
	                		String.format( "%02d", fc.secondSpecial) + "\n\n";
	            }

	    		analytics.logEvent("SHARE", null);
	            
	            shareText(LocaleStrings.superLottoLabel, text, getTitle().toString());
	                return true;
	        case 3:                
	                openGoldScreen();
	                return true;
	        default:
	                return super.onOptionsItemSelected(item);
	        }
	    }        
	    
	    /**
	     * Each resume goes through logEventDelayed, which cancels any event still waiting from an
	     * ad callback.
	     */
	    @Override
		public void onResume() {
			   super.onResume();

		        // Track the resume event
		        boolean shouldRefresh = AdHelper.shouldRefreshAd(this);
		        logEventDelayed(shouldRefresh, "Resume");

		}    

	    /**
	     * Cancelling the timer stops a pending task from posting after the activity is gone.
	     */
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	timer.cancel();
	    }
	    
	    /**
	     * Created during construction, so its messages run on the main thread; it always tracks
	     * the delayed event with the flag set to true.
	     */
	    Handler handler = new Handler() {  
		    @Override  
		    public void handleMessage(Message msg) {  
		      super.handleMessage(msg);  
		      String event = msg.getData().getString("eventType");
		      AdHelper.trackAdEvent(MatchActivity.this, true, event);
		    }  
		  };		    
    
}
