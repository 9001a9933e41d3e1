/*
 * Builds lottery-style draw statistics for an Android screen from rows read through WinSuperDao.
 * Each public entry point first loads rows into Hashtables keyed by a 1-based position. loadRows
 * covers everything from cth on, and loadRowsAndIndex covers cth..nextCth and also maps each draw
 * number to its position. The entry point then works on a window of positions ending at nextCth.
 * fillMatchViews renders HTML text into six TextViews, buildCandidates finds earlier runs of draws
 * that resemble the latest run, and buildFrequencyList ranks numbers by how often they appeared.
 * Each method catches its own exceptions and then logs them, swallows them, or returns an empty or
 * zero result.
 */
package app.norrelia;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static and there are no fields, so each call builds its own tables and keeps
 * nothing between calls.
 */
public class MatchAnalyzer {

    /**
     * Fills the analysis views: summary, frequent numbers, odd/even counts, last-digit counts,
     * number ranges and number groups.
     */
    public static void fillMatchViews(Activity activity, String cth, String nextCth, int historyCount, TextView tvSummary,
                                           TextView tvFrequent, TextView tvParity, TextView tvLastDigits, TextView tvDecades, TextView tvPairs) {
        try {
					Hashtable mListHash=new Hashtable();
                    Hashtable mDrawHash=new Hashtable();
                    Hashtable mCthHash=new Hashtable();
				    Hashtable muDrawHash=new Hashtable();
					Hashtable mRedHash=new Hashtable();
					Hashtable mRedOneHash=new Hashtable();
				    WinSuperDao dao=new WinSuperDao(activity);


					// Both loaders number their rows from 1 in list order, and the position of
					// nextCth found here is reused below to look one draw further in muDrawHash,
					// which extends past nextCth.
					loadRows(activity,cth,muDrawHash);
                    loadRowsAndIndex(activity,cth,nextCth, mDrawHash, mCthHash);

					// tempDraw is the draw at cth, printed as the start of the range; if cth or
					// nextCth has no row, get returns null, toString throws, and the catch below
					// ends the call before any view is cleared.
					Draw tempDraw = (Draw) mDrawHash.get(Integer.valueOf(mCthHash.get(cth).toString()));

					int iLastIndex=Integer.valueOf(mCthHash.get(nextCth).toString());
					// Near the oldest stored draw the range holds fewer than historyCount draws.
					historyCount=Math.min(historyCount,iLastIndex);
					Draw mLastDraw = (Draw) mDrawHash.get(Integer.valueOf(mCthHash.get(nextCth).toString()));

					// Null when no draw after nextCth is stored; showSummary then prints the
					// analysis label instead of winning numbers.
					Draw mNextDraw = (Draw) muDrawHash.get(Integer.valueOf(iLastIndex+1));
					// The label for the draw that follows nextCth is derived from the last draw's
					// number and date.
					String sNextCth = AppConfig.computeNextNumber(dao,mLastDraw.drawNumber, mLastDraw.drawDate);


					// Clearing first means a section whose method fails quietly is left blank
					// instead of showing the previous text.
					tvSummary.setText("");
					tvFrequent.setText("");
					tvParity.setText("");
					tvLastDigits.setText("");
					tvDecades.setText("");
					tvPairs.setText("");

					// Must run before the other sections: it puts the next draw's two-digit
					// numbers into mRedHash and their last digits into mRedOneHash, which the
					// later sections read to colour numbers red.
					showSummary(mRedOneHash,mRedHash,tempDraw,mLastDraw,mNextDraw,sNextCth,historyCount,tvSummary);
					// Every section below gets the same window, the historyCount positions ending
					// at nextCth's position.
					showFrequentNumbers(mDrawHash,mRedHash,cth,nextCth,Integer.valueOf(mCthHash.get(cth).toString()),Integer.valueOf(mCthHash.get(nextCth).toString()),historyCount,tvFrequent);
					showParityCounts(mDrawHash, Integer.valueOf(mCthHash.get(nextCth).toString()),historyCount,tvParity);
					showLastDigitCounts(mDrawHash,mRedOneHash, Integer.valueOf(mCthHash.get(nextCth).toString()),historyCount,tvLastDigits);
					showDecadeCounts(mDrawHash,Integer.valueOf(mCthHash.get(nextCth).toString()),historyCount,tvDecades);
					showCombinations(mDrawHash,mRedHash, Integer.valueOf(mCthHash.get(nextCth).toString()), historyCount, tvPairs);

        } catch (Exception e) {
			Log.d("Match",e.getMessage());
		}
    }


	   /**
	    * Counts how many of the first matchedNumberCount() numbers two draws share, recording each
	    * shared number as a key in mShowHash.
	    */
	   public static final int countMatches(Draw first, Draw second,Hashtable mShowHash) {
        try {
            int result = 0;
			// The leading matchedNumberCount() values are copied into lists so that sorting them
			// leaves the Draw arrays untouched.
			ArrayList first_key = new ArrayList();
            ArrayList second_key = new ArrayList();

            for (int i = 0; i < AppConfig.matchedNumberCount(); i++) {
                first_key.add(first.sortedNumbers[i]);
                second_key.add(second.sortedNumbers[i]);
            }
			// The merge below walks both lists from the smallest value, so both must be in
			// ascending order.
			Collections.sort(first_key, new Comparator<Integer>(){
				public int compare(Integer o1, Integer o2) {
					return o1-o2;
				}
			});

			Collections.sort(second_key, new Comparator<Integer>(){
				public int compare(Integer o1, Integer o2) {
					return o1-o2;
				}
			});

			// Two-pointer walk: on a tie both sides advance and the value is counted, otherwise
			// the side holding the smaller value advances. Example: 3 8 15 against 8 9 15 skips 3,
			// matches 8, skips 9 and matches 15, giving 2 with keys 8 and 15.
			int t1=0, t2=0;
			while(t1<AppConfig.matchedNumberCount() && t2<AppConfig.matchedNumberCount()){
				//從小排到大 比較n1與n2的大小
				int n1=Integer.valueOf(first_key.get(t1).toString());
				int n2=Integer.valueOf(second_key.get(t2).toString());

				if(n1==n2){
					t1++;
					t2++;
					result++;
					mShowHash.put(n1,"");
				}
				else if(n1>n2){
					t2++;
				}
				else{
					t1++;
				}
			}
			// Equal special numbers add one more match only when the special number is in use and
			// debug mode is off; this extra match is not recorded in mShowHash.
			if(AppConfig.withSpecialNumber && !AppConfig.debugMode && first.specialNumber == second.specialNumber) {
				result = result + 1 ;
			}


            return result;
        } catch (Exception e) {
            // Any exception, such as a null draw or an index past the arrays, counts as zero
            // matches.
            return 0;
        }
    }

    /**
     * Compares each earlier run of N draws with the latest N draws and collects the matching runs,
     * each followed by the draw that came after it.
     */
    public static final void buildCandidates(Activity activity, String cth, String nextCth,String mNextCth,int N,int M, boolean noMissChecked,List<AdSettings> mLotto_list) {
        try {
			Hashtable mListHash = new Hashtable();
			Hashtable mDrawHash = new Hashtable();
			Hashtable mCthHash = new Hashtable();
			Hashtable muDrawHash = new Hashtable();


			loadRows(activity, cth, muDrawHash);
			loadRowsAndIndex(activity, cth, nextCth, mDrawHash, mCthHash);

			// The output list is emptied first, so it holds only this call's results; an exception
			// part way through leaves the runs that were already added.
			mLotto_list.clear();
			int first = Integer.valueOf(mCthHash.get(cth).toString());
			int last = Integer.valueOf(mCthHash.get(nextCth).toString());
			int end = last + 1;
			// Example: last 100 and N 3 give end 101 and start2 98, so the latest run is 98, 99,
			// 100 and earlier runs start at first through 97.
			int start2 = end - N;
			// Each earlier run starts before start2, so it may overlap the latest run but never
			// starts at the same position.
			int end2=Math.min(last, start2);
			// i is the start of an earlier run; within the run, draw i+j is paired with latest
			// draw start2+j.
			for (int i = first; i < end2; i++) {
				ArrayList<AdSettings> tempArrayList = new ArrayList<AdSettings>();
				int aSum = 0;
				// allMatched drops to 0 as soon as one pair shares nothing; comptcount and aSum
				// both accumulate the run's total number of matches.
				int allMatched = 1;
				int comptcount = 0;
				int cloop = 0;
				int maxloop =  0 ;
				for (int j = 0; j < N; j++) {
					Hashtable sharedNumbers = new Hashtable();
					cloop = i + j;
					maxloop = start2 + j;
					Draw first_d = (Draw) mDrawHash.get(Integer.valueOf(cloop));
					Draw second_d = (Draw) mDrawHash.get(Integer.valueOf(maxloop));

					// Each pair gets its own sharedNumbers holding the numbers the two draws share;
					// firstShared and secondShared below point to this same table.
					int mn = countMatches(first_d, second_d, sharedNumbers);
					comptcount += mn;
					if (mn == 0) {
						allMatched = 0;
					}
					AdSettings pair = new AdSettings();
					pair.firstCth = first_d.drawNumber;
					pair.secondCth = second_d.drawNumber;
					pair.firstDate = first_d.drawDate;
					pair.secondDate = second_d.drawDate;
					for (int k = 0; k < AppConfig.numbersPerDraw(); k++) {
						pair.firstNumbers[k] = first_d.sortedNumbers[k];
						pair.secondNumbers[k] = second_d.sortedNumbers[k];
						pair.firstOrder[k] = first_d.drawOrder[k];
						pair.secondOrder[k] = second_d.drawOrder[k];
					}
					pair.firstSpecial=first_d.specialNumber;
					pair.secondSpecial=second_d.specialNumber;
					pair.firstShared=sharedNumbers;
					pair.secondShared=sharedNumbers;
					pair.matchCount = mn;
					aSum += mn;
					tempArrayList.add(pair);
				}
				// With noMissChecked, every pair in the run must share at least one number, and in
				// both modes the total must reach M. Example: pair matches 2, 0, 3 total 5, which
				// passes M 4 only when noMissChecked is off.
				if (((noMissChecked) && (allMatched == 1))
						|| (!noMissChecked)) {
					if (comptcount >= M) {
						// cloop is now i+N-1, so cloop+1 is the draw that followed the earlier
						// run; because i is below start2, that position is at most last.
						if (cloop + 1 < end) {
							AdSettings pair = new AdSettings();
							Draw dFirst = (Draw) mDrawHash.get(Integer.valueOf(cloop + 1));
							// the draw after the latest run may not exist yet
							Draw dSecond = (Draw) muDrawHash.get(Integer.valueOf(maxloop + 1));
							pair.firstCth = dFirst.drawNumber;
							// With no follower stored, mNextCth labels the slot and secondDate
							// stays empty.
							pair.secondCth = dSecond == null ? mNextCth : dSecond.drawNumber;
							pair.firstDate = dFirst.drawDate;
							pair.secondDate = dSecond == null ? "" : dSecond.drawDate;
							// secondSpecial carries the run total aSum unless a follower exists,
							// in which case it is replaced by the follower's special number below.
							pair.secondSpecial = aSum;
							pair.hasFollower = dSecond != null;
							for (int k = 0; k < AppConfig.numbersPerDraw(); k++) {
								pair.firstNumbers[k] = dFirst.sortedNumbers[k];
								pair.firstOrder[k] = dFirst.drawOrder[k];
								pair.firstSpecial = dFirst.specialNumber;
								String bkey=String.valueOf(dFirst.sortedNumbers[k]);
								if (!mListHash.containsKey(bkey)) {
									mListHash.put(bkey, 1);
								} else {
									int ncount = Integer.valueOf(mListHash.get(bkey).toString()).intValue();
									mListHash.put(bkey, Integer.valueOf(ncount + 1));
								}

								if (dSecond != null) {
									pair.secondNumbers[k] = dSecond.sortedNumbers[k];
									pair.secondOrder[k] = dSecond.drawOrder[k];
								}
							}
							if (pair.hasFollower) {
								pair.secondSpecial = dSecond.specialNumber;
							}
							pair.matchCount = aSum;
							tempArrayList.add(pair);
							// Copies the N pair rows plus the follower row, N+1 entries for each
							// qualifying run, into the output as new objects; the number arrays
							// are copied element by element, but the shared-number tables are
							// passed by reference.
							for (int l = 0; l <=N; l++) {
								AdSettings bSettings = tempArrayList.get(l);
								AdSettings cSettings = new AdSettings();
								cSettings.firstCth = bSettings.firstCth;
								cSettings.secondCth = bSettings.secondCth;
								cSettings.firstDate = bSettings.firstDate;
								cSettings.secondDate = bSettings.secondDate;
								cSettings.firstSpecial = bSettings.firstSpecial;
								cSettings.secondSpecial = bSettings.secondSpecial;
								for (int k = 0; k < AppConfig.numbersPerDraw(); k++) {
									cSettings.firstNumbers[k] = bSettings.firstNumbers[k];
									cSettings.secondNumbers[k] = bSettings.secondNumbers[k];
									cSettings.firstOrder[k] = bSettings.firstOrder[k];
									cSettings.secondOrder[k] = bSettings.secondOrder[k];
								}

								cSettings.firstShared = bSettings.firstShared;
								cSettings.secondShared = bSettings.secondShared;
								cSettings.matchCount = bSettings.matchCount;
								cSettings.hasFollower = bSettings.hasFollower;
								mLotto_list.add(cSettings);
							}
						}
					}
				}
			}
        }  catch (Exception e) {
			Log.d("Match",e.getMessage());
		}
    }


	    /**
	     * Counts each number 1..maxNumber in drawOrder over the whole cth..nextCth range and fills
	     * recyclerList least frequent first.
	     */
	    public static final void buildFrequencyList(Activity activity, String cth, String nextCth,int N,List<ShowCounts> recyclerList) {

        try {
			Hashtable mListHash = new Hashtable();
			Hashtable mDrawHash = new Hashtable();
			Hashtable mCthHash = new Hashtable();
			Hashtable muDrawHash = new Hashtable();


			loadRows(activity, cth, muDrawHash);
			loadRowsAndIndex(activity, cth, nextCth, mDrawHash, mCthHash);


			recyclerList.clear();

			int first = Integer.valueOf(mCthHash.get(cth).toString()).intValue();
			int last = Integer.valueOf(mCthHash.get(nextCth).toString()).intValue();
			// Seeding every number with 0 makes numbers that were never drawn still appear, with
			// times 0.
			for(int i=1;i<=AppConfig.maxNumber;i++){
				mListHash.put(i,0);
			}
			for(int i=first; i<=last; i++){
				Draw mDraw = (Draw)mDrawHash.get(i);
				for (int k = 0; k < AppConfig.numbersPerDraw(); k++) {
					int bkey=mDraw.drawOrder[k];
					// A value outside 1..maxNumber has no seeded entry, so get returns null and the
					// call aborts with recyclerList left empty.
					int ncount=Integer.valueOf(mListHash.get(Integer.valueOf(bkey)).toString()).intValue();
					mListHash.put(bkey,Integer.valueOf(ncount+1));
				}
			}

			ArrayList<ShowCounts> recyclerItems = new ArrayList<ShowCounts>();

			ArrayList key = new ArrayList(mListHash.keySet());
			// The keys are Integers, so this sorts them numerically.
			Collections.sort(key);
			for (int i=0; i<key.size(); i++){
				String cKey=key.get(i).toString();
				String cValue=mListHash.get(key.get(i)).toString();

				ShowCounts tempRecycler = new ShowCounts();
				tempRecycler.number=Integer.valueOf(cKey);
				tempRecycler.times=Integer.valueOf(cValue);
				recyclerItems.add(tempRecycler);
			}
			ArrayList<ShowCounts> recyclerItemsTemp = new ArrayList<ShowCounts>();
			recyclerItemsTemp.addAll(recyclerItems);
			// Collections.sort is stable, so numbers with equal counts keep ascending number
			// order. Example: counts 1:4, 2:2, 3:2 come out as 2, 3, 1.
			Collections.sort(recyclerItemsTemp, new Comparator<ShowCounts>() {
				@Override
				public int compare(ShowCounts f1, ShowCounts f2) {
					if (f1.times > f2.times) {
						return 1;
					}
					else if (f1.times < f2.times)
						return -1;
					else
						return 0;
				}
			});
			// The caller's list receives fresh ShowCounts objects, not the ones sorted above.
			for (int i=0; i<recyclerItemsTemp.size();i++){
				ShowCounts f1 = recyclerItemsTemp.get(i);
				ShowCounts f2 = new ShowCounts();
				f2.number=f1.number;
				f2.times=f1.times;
				recyclerList.add(f2);
			}

        } catch (Exception e) {
			Log.d("Match",e.getMessage());
		}
    }


	/**
	 * Wraps sValue in a red font tag when it is a key of mRedHash; keys must match exactly, so the
	 * string 07 and the string 7 are different keys.
	 */
	public static String highlightIfPresent(Hashtable mRedHash,String sValue){
        try {
            if(mRedHash.containsKey(sValue)){
				return "<font color='red'>"+sValue+"</font>";
			}
			return sValue;
        } catch (Exception e) {
            return "";
        }
    }
	/**
	 * Zero-pads to at least two digits, so 7 becomes 07 and 12 stays 12; callers rely on this so
	 * that string keys sort and compare in number order.
	 */
	public static String formatTwoDigits(int value){
        try {
			return String.format("%02d",value);
        } catch (Exception e) {

            return "";

        }
    }
	/**
	 * Wraps text in a blue font tag for Html.fromHtml; the text itself is passed through
	 * unchanged.
	 */
	public static String blueFont(String sValue){
        try {
			return "<font color=\"#0000ff\">"+sValue+"</font>";
        } catch (Exception e) {

            return "";

        }
    }


	 /**
	  * Loads every row that dao.listFrom(cth) returns into mDrawHash under positions 1, 2, ... in
	  * list order, replacing any previous contents. drawOrder receives the values in the order the
	  * row stores them and sortedNumbers receives the nth smallest; both are read with 1-based
	  * arguments. On an exception, the table keeps the rows added so far.
	  */
	 public static final void loadRows(Activity activity, String cth, Hashtable mDrawHash) {
		try {
			WinSuperDao dao = new WinSuperDao(activity);

			mDrawHash.clear();
			List<NumberStats> muList = dao.listFrom(cth);
			int n = 0;
			for (int i = 0; i < muList.size(); i++) {
				NumberStats srModel = muList.get(i);
				Draw draw = new Draw();
				n++;
				draw.index = n;
				draw.drawNumber = srModel.getCth();
				draw.drawDate = srModel.getEdate();
				draw.specialNumber = srModel.getSn();
				for (int t = 0; t < AppConfig.mainNumberCount(); t++) {
					draw.drawOrder[t] = srModel.getValue(t + 1);
					draw.sortedNumbers[t] = srModel.getNthSmallest(t + 1);
				}

				// The slot after the regular numbers holds the special number in both arrays, so
				// both need room for mainNumberCount()+1 values.
				draw.drawOrder[AppConfig.mainNumberCount()] = draw.specialNumber;
				draw.sortedNumbers[AppConfig.mainNumberCount()] = draw.specialNumber;
				if (!mDrawHash.containsKey(draw.index))
					mDrawHash.put(draw.index, draw);
			}
		} catch (Exception e) {
			Log.d("Match",e.getMessage());
		}
	}

		    /**
		     * Uses the same row-to-Draw conversion as loadRows, but over dao.listBetween(cth,
		     * nextCth), and also maps each draw number to its position in mCthHash, keeping the
		     * first position if a draw number repeats. Callers look up cth and nextCth in
		     * mCthHash, so those draws must be among the returned rows.
		     */
		    public static final void loadRowsAndIndex(Activity activity, String cth,String nextCth, Hashtable mDrawHash, Hashtable mCthHash) {

        try {
            WinSuperDao dao=new WinSuperDao(activity);

			mDrawHash.clear();
			mCthHash.clear();
            List<NumberStats> muList=dao.listBetween(cth,nextCth);
            int n = 0;
            for (int i = 0; i < muList.size(); i++){
				NumberStats srModel = muList.get(i);
				Draw draw = new Draw();
				n++;
				draw.index=n;
				draw.drawNumber=srModel.getCth();
				draw.drawDate=srModel.getEdate();
				draw.specialNumber=srModel.getSn();
				for (int t = 0; t < AppConfig.mainNumberCount(); t++) {
					draw.drawOrder[t]=srModel.getValue(t+1);
					draw.sortedNumbers[t]=srModel. getNthSmallest(t+1);
				}

				draw.drawOrder[AppConfig.mainNumberCount()]=draw.specialNumber;
				draw.sortedNumbers[AppConfig.mainNumberCount()]=draw.specialNumber;
				if(!mDrawHash.containsKey(draw.index)) mDrawHash.put(draw.index,draw);
				if(!mCthHash.containsKey(draw.drawNumber)) mCthHash.put(draw.drawNumber,draw.index);
            }
        } catch (Exception e) {
			Log.d("Match",e.getMessage());
		}
    }


    /**
     * Counts which singles (iType 1), pairs (2) or triples (3) of numbers recur in the
     * historyCount draws ending at position iLastIndex, and returns an HTML fragment listing those
     * that reach the top count.
     */
    public static String buildPatternSummary(Hashtable mDrawHash,Hashtable mShowHash, int iType,int iLastIndex,int historyCount,TextView tvPairs){
        try {
		 	ArrayList gKey = null;
		 	Hashtable gListHash=new Hashtable();
		 	String strFirst="";
		 	String strSecond="";
		 	String strThird="";

			int n=AppConfig.numbersPerDraw;
			// When the special number is in use, n drops by one, so the highest slot below
			// numbersPerDraw is left out of the combinations.
			if(AppConfig.withSpecialNumber && !AppConfig.debugMode)  {
				n=n-1;
			}

			// Example: iLastIndex 100 and historyCount 10 scan positions 91 through 100.
			int first=iLastIndex-historyCount+1;
			int last=iLastIndex;

            Draw mDraw;
        	for(int i=first; i<=last; i++){
          		mDraw = (Draw) mDrawHash.get(i);
          		Log.d("Match",mDraw.drawNumber);
          		strFirst="";
          		strSecond="";
          		gKey=new ArrayList();
				switch(iType){
					case 1:

						for (int k = 0; k < n; k++) {
					          AdHelper.addToCount(gListHash,formatTwoDigits(mDraw.sortedNumbers[k]),1);
						}
						break;
					case 2:
						// Each unordered pair k<m is taken once; the two zero-padded strings are
						// sorted so the key is the same whichever order they arrive in, such as
						// 05_12.
						for (int k = 0; k < n-1; k++) {
							for (int m = k+1; m < n; m++) {
								strFirst=formatTwoDigits(mDraw.sortedNumbers[k]);
								strSecond=formatTwoDigits(mDraw.sortedNumbers[m]);
								gKey.clear();
              					gKey.add(strFirst);
								gKey.add(strSecond);
								Collections.sort(gKey);
              					AdHelper.addToCount(gListHash,gKey.get(0)+"_"+gKey.get(1),1);                                                                        }
						}
						break;
					case 3:
						// Triples k<m<s are enumerated the same way and joined into keys such as
						// 03_17_28.
						for (int k = 0; k < n-2; k++) {
							for (int m = k+1; m < n-1; m++) {
								for (int s = m+1; s < n; s++) {
									strFirst=formatTwoDigits(mDraw.sortedNumbers[k]);
									strSecond=formatTwoDigits(mDraw.sortedNumbers[m]);
									strThird=formatTwoDigits(mDraw.sortedNumbers[s]);
									gKey.clear();
              						gKey.add(strFirst);
									gKey.add(strSecond);
									gKey.add(strThird);
									Collections.sort(gKey);
              						AdHelper.addToCount(gListHash,gKey.get(0)+"_"+gKey.get(1)+"_"+gKey.get(2),1);
								};
							}
						}
						break;
				}
			}

			int maxShowTime=0;
			ArrayList key = new ArrayList(gListHash.keySet());
			Collections.sort(key);
			Iterator it = key.iterator();
		        while(it.hasNext()) {
					Object temp=it.next();
		            int ncount=Integer.parseInt(gListHash.get(temp).toString());
					if(ncount>maxShowTime)
						maxShowTime=ncount;
		        }
			// The bar is the highest count but at least 2, so when every combination occurs only
			// once nothing is listed. Example: pair counts 05_12:3, 07_20:3, 01_02:1 list the
			// first two, each followed by the count 3.
			maxShowTime=Math.max(maxShowTime,2);
			it = key.iterator();
			String strValue="";
		        while(it.hasNext()) {
					Object temp=it.next();
		            int ncount=Integer.parseInt(gListHash.get(temp).toString());
				    if(ncount>=maxShowTime){
					   String strMax=temp.toString();
					   // Each listed key is split back into its numbers, and any number found in
					   // mShowHash is shown red.
					   String strArray[]=strMax.split("_");
					   for(int j=0;j<strArray.length;j++){
							if(strArray[j]!=""){
								strValue+= highlightIfPresent(mShowHash,strArray[j])+" ";
							}
					   }
					   strValue+="("+maxShowTime+ " " + LocaleStrings.timesLabel+")"+AdHelper.lineBreak;
					}
		        }
			strValue+=AdHelper.lineBreak;
        	return strValue;
        } catch (Exception e) {
            // Any failure yields an empty fragment, so that section is simply missing from the
            // combined text.
            return "";
        }
    }
    public static void showSummary(Hashtable mRedOneHash,Hashtable mRedHash,Draw tempDraw,Draw mLastDraw,Draw mNextDraw,String sNextCth,int historyCount,TextView tvSummary) {
        try {
            String rem_date = "";

			// With a following draw, its numbers are printed and registered, the two-digit form in
			// mRedHash and the last digit in mRedOneHash; for example, 27 adds 27 and 7.
			if(mNextDraw!=null){
				rem_date=sNextCth+LocaleStrings.winningNumbersLabel+" "+AdHelper.lineBreak;
				for (int k = 0; k < AppConfig.mainNumberCount(); k++) {
					int nvalue=mNextDraw.sortedNumbers[k];
					String strShow=formatTwoDigits(nvalue);
					AdHelper.putIfAbsent(mRedHash,strShow,"");
					AdHelper.putIfAbsent(mRedOneHash,String.valueOf(nvalue%10),"");
					rem_date+=strShow +" ";
				}
				// When the special number is in use, it is added to the highlights the same way
				// and set off by an asterisk in the text.
				if(AppConfig.withSpecialNumber){
					int special=mNextDraw.specialNumber;
					String strShow=formatTwoDigits(special);
					AdHelper.putIfAbsent(mRedHash,strShow,"");
					AdHelper.putIfAbsent(mRedOneHash,String.valueOf(special%10),"");
					rem_date+=" * "+strShow +" ";
				}

			}
			else{
				// With no following draw stored, only the label for the upcoming draw and the
				// analysis label are shown.
				rem_date=sNextCth+LocaleStrings.analysisLabel;
			}


            String sDrawText = rem_date + AdHelper.lineBreak + AdHelper.lineBreak;

            //期數
            sDrawText += blueFont(LocaleStrings.countLastNDrawTitle+" (N="+historyCount+")")+ AdHelper.lineBreak;

            // The range shown runs from the cth draw to the nextCth draw.
            sDrawText = sDrawText + LocaleStrings.fromLabel +" " + tempDraw.drawNumber + " (" + tempDraw.drawDate+")" + AdHelper.lineBreak;
            sDrawText = sDrawText + LocaleStrings.toLabel +" " + mLastDraw.drawNumber + " (" + mLastDraw.drawDate+")";

            Spanned result = Html.fromHtml(sDrawText + AdHelper.lineBreak);
            // Exceptions in this method are swallowed, leaving the view as fillMatchViews cleared
            // it.
            tvSummary.setText(result);
        } catch (Exception e) {
        }
    }


    public static void showFrequentNumbers(Hashtable mDrawHash,Hashtable mRedHash,String cth,String nextCth,int first, int last,int historyCount,TextView tvFrequent) {
        try {
			Hashtable mListHash = new Hashtable();

			// The incoming first is replaced: the window is the historyCount positions ending at
			// last.
			first=last-historyCount+1;
			Draw sDraw;
			for(int i=first; i<=last; i++){
				sDraw = (Draw)mDrawHash.get(i);
				 for (int k = 0; k < AppConfig.numbersPerDraw; k++) {
				 	 // Counts use two-digit string keys, so they sort in number order and match
				 	 // the keys in mRedHash.
				 	 String strShow=formatTwoDigits(sDraw.drawOrder[k]);
				 	 if(!mListHash.containsKey(strShow)){
				 	 	mListHash.put(strShow,1);
				 	 }
				 	 else{
				 	 	mListHash.put(strShow,AdHelper.parseIntOrZero(mListHash.get(strShow).toString()).intValue()+1);
			       }
				}
			}
			int minCount=Integer.MAX_VALUE,maxCount=Integer.MIN_VALUE;
			ArrayList aListMax=new ArrayList();
			ArrayList aListMin=new ArrayList();
			Hashtable countList=new Hashtable();
			// Buckets for numbers seen exactly 1, 2 or 3 times.
			for(int t=1;t<=3;t++){
				ArrayList aList=new ArrayList();
				countList.put(t,aList);
			}
			String aCount="";
			ArrayList key = new ArrayList(mListHash.keySet());
			Collections.sort(key);
			Iterator it = key.iterator();
			while(it.hasNext()) {
			    Object temp=it.next();
				int ncount=Integer.parseInt(mListHash.get(temp).toString());
				maxCount=Math.max(ncount,maxCount);
				minCount=Math.min(ncount,minCount);
			}
			it = key.iterator();
			while(it.hasNext()) {
			    Object temp=it.next();
				int ncount=Integer.parseInt(mListHash.get(temp).toString());
				if(ncount==maxCount) {aListMax.add(temp);}
				if(ncount==minCount) {aListMin.add(temp);}
				for(int t=1;t<=3;t++){
					if(ncount==t) ((ArrayList)countList.get(t)).add(temp);
				}
			}

            String sFont4 = blueFont(LocaleStrings.countLastNDrawLabel)+ AdHelper.lineBreak;

			// The line for the most frequent numbers appears only when the top count is above 3,
			// since counts 1 to 3 get lines of their own. Example: if 07 and 23 each appear 5
			// times and no number appears more often, the line lists 07 23 with count 5.
			if(maxCount>3){
					for(int t=0;t<aListMax.size(); t++){
				 		sFont4+=highlightIfPresent(mRedHash,aListMax.get(t).toString())+" ";
                    }
				 	sFont4+="(" + maxCount +" "+ LocaleStrings.timesLabel+ ")" + AdHelper.lineBreak;
			}
			// Lines run from 3 times down to 1 time, with N/A when no number has that count.
			for(int t=3;t>=1;t--){
				aCount=t+" "+ LocaleStrings.timesLabel;
				ArrayList aList=(ArrayList)countList.get(t);
				if(aList.size()==0){
					sFont4+="N/A ";
				}else{
					for(int j=0;j<aList.size();j++){
					    sFont4+=highlightIfPresent(mRedHash,aList.get(j).toString())+" ";
				    }
				}
			    sFont4+="(" + aCount+ ")"+ AdHelper.lineBreak;
			}
			// numbers that did not appear at all
			String aTemp="";
			boolean isMinC=false;
			// Numbers 01 through maxNumber that never appeared are listed with count 0.
			for(int k=1;k<=AppConfig.maxNumber;k++){
				aTemp=formatTwoDigits(k);
				if(!mListHash.containsKey(aTemp)){
					sFont4+=highlightIfPresent(mRedHash,aTemp) + " ";
					isMinC=true;
				}
			}
			if(isMinC==false){sFont4+="N/A ";}
			aCount="0"+" "+ LocaleStrings.timesLabel;
			sFont4+="(" + aCount + ")";
            Spanned result = Html.fromHtml(sFont4 + AdHelper.lineBreak);
            tvFrequent.setText(result);

        } catch (Exception e) {
        }
    }

    public static void showParityCounts(Hashtable mDrawHash,int last, int n,TextView tvParity) {
        try {
			Hashtable mListHash = new Hashtable();

			int aLast=last;
			int first=aLast-n+1;
			Draw sDraw;
			for(int i=first; i<=aLast; i++){
				sDraw = (Draw)mDrawHash.get(i);
				 for (int k = 0; k < AppConfig.numbersPerDraw; k++) {
				 	 String strShow=formatTwoDigits(sDraw.drawOrder[k]);
				 	 if(!mListHash.containsKey(strShow)){
				 	 	mListHash.put(strShow,1);
				 	 }
				 	 else{
				 	 	mListHash.put(strShow,AdHelper.parseIntOrZero(mListHash.get(strShow).toString()).intValue()+1);
			       }
				}
			}
			// odd numbers are counted under key 1, even numbers under key 0
			for(int i=first; i<=aLast; i++){
				sDraw = (Draw)mDrawHash.get(i);

				for(int j=0; j<AppConfig.numbersPerDraw; j++){
					// The Integer keys 0 and 1 cannot clash with the two-digit string keys counted
					// above. Example: 12, 7 and 33 add 2 to key 1 and 1 to key 0.
					int mod=sDraw.drawOrder[j]%2;
					mod=(mod==0)?0:1;
					if(!mListHash.containsKey(mod)){
				 	 	mListHash.put(mod,1);
				 	}
				 	else{
				 	 	mListHash.put(mod,AdHelper.parseIntOrZero(mListHash.get(mod).toString()).intValue()+1);
			        }
				}
			}
            String sFont5 = blueFont(LocaleStrings.countOddEvenTitle)+ AdHelper.lineBreak;
			// If the window has no odd value or no even value, that key is absent and reads as 0.
			sFont5 += LocaleStrings.oddLabel+ " (" + AdHelper.parseIntOrZero(String.valueOf(mListHash.get(1)))+" "+LocaleStrings.timesLabel + ")" + AdHelper.lineBreak;
            Spanned result = Html.fromHtml(sFont5+  LocaleStrings.evenLabel+" (" + AdHelper.parseIntOrZero(String.valueOf(mListHash.get(0)))+" "+LocaleStrings.timesLabel + ")" + AdHelper.lineBreak);

            tvParity.setText(result);

        } catch (Exception e) {
        }
    }

    public static void showLastDigitCounts(Hashtable mDrawHash,Hashtable mRedHash,int last, int n,TextView tvLastDigits) {
        try {
			Hashtable mListHash = new Hashtable();

			int first=last-n+1;
			Draw sDraw;

			// Seeding digits 0 to 9 makes every digit print, with 0 when it was not seen.
			for(int k=0;k<10;k++){
				mListHash.put(k,0);
			}
			for(int i=first; i<=last; i++){
                		sDraw = (Draw)mDrawHash.get(i);
				 	 for (int j = 0; j < AppConfig.numbersPerDraw; j++) {
				 	 	// The last digit is value%10, so 10, 20 and 30 all count under 0.
				 	 	int strShow=(sDraw.drawOrder[j]%10);
				 	 	if(!mListHash.containsKey(strShow)){
				 	 		mListHash.put(strShow,1);
				 	 	}
				 	 	else{
				 	 		mListHash.put(strShow,AdHelper.parseIntOrZero(mListHash.get(strShow).toString()).intValue()+1);
				 	 	}
                    }
			}
            String sFont1 = blueFont(LocaleStrings.countTailNumberTitle)+ AdHelper.lineBreak;
			for(int i=0;i<10;i++){
                    // A digit is shown red when it is a key in the table passed as mRedHash;
                    // fillMatchViews passes mRedOneHash here, whose keys are single digits such as
                    // 7.
                    sFont1=sFont1+highlightIfPresent(mRedHash,String.valueOf(i)) + " (" + mListHash.get(i).toString()+" "+ LocaleStrings.timesLabel+")"+ AdHelper.lineBreak;
            }
            Spanned result = Html.fromHtml(sFont1);
            tvLastDigits.setText(result);

        } catch (Exception e) {
        }
    }

  public static void showDecadeCounts(Hashtable mDrawHash,int last, int n,TextView tvDecades) {
        try {
			Hashtable mListHash = new Hashtable();

			int first=last-n+1;
			Draw sDraw;

			for(int i=first; i<=last; i++){
				sDraw = (Draw)mDrawHash.get(i);
				 for (int j = 0; j < AppConfig.numbersPerDraw; j++) {
				 	 	// Bucket is (value-1)/10+1: 1..10 fall in bucket 1, 11..20 in bucket 2.
				 	 	int dcade=(sDraw.drawOrder[j]-1)/10+1;
				 	 	if(!mListHash.containsKey(dcade)){
				 	 		mListHash.put(dcade,1);
				 	 	}
				 	 	else{
				 	 		mListHash.put(dcade,AdHelper.parseIntOrZero(mListHash.get(dcade).toString()).intValue()+1);
				 	 	}
				}
			}
            String sFont2=blueFont(LocaleStrings.countNumberRangeTitle)+ AdHelper.lineBreak;
			// Example: maxNumber 49 gives 5 ranges, the last printed as 41~49.
			int ndecade=AppConfig.maxNumber/10+1;
			for(int i=1;i<=ndecade;i++){

					// The top range ends at maxNumber instead of i*10; for example, maxNumber 38
					// prints 01~10, 11~20, 21~30 and 31~38.
					int last_Decade=Math.min(i*10, AppConfig.maxNumber);
					// Buckets are not seeded, so a range with no hits reads as 0.
					sFont2+=String.format("%02d",(i-1)*10+1)+"~"+last_Decade+" (" + AdHelper.parseIntOrZero(String.valueOf(mListHash.get(i))) +" "+LocaleStrings.timesLabel+ ")" + AdHelper.lineBreak;
			}
            Spanned result = Html.fromHtml(sFont2);
            tvDecades.setText(result);

        } catch (Exception e) {
        }
    }

   public static void showCombinations(Hashtable mDrawHash, Hashtable mRedHash,int last, int n,TextView tvPairs) {
        try {

			String rem_Show= blueFont(LocaleStrings.countPairNumberTitle)+ AdHelper.lineBreak;

			// Singles, then pairs, then triples, each over the same window ending at position
			// last, with numbers from the next draw shown red.
			rem_Show+=buildPatternSummary(mDrawHash,mRedHash,1,last,n,tvPairs);
			rem_Show+=buildPatternSummary(mDrawHash,mRedHash,2,last,n,tvPairs);
			rem_Show+=buildPatternSummary(mDrawHash,mRedHash,3,last,n,tvPairs);

            Spanned result = Html.fromHtml(rem_Show);
            tvPairs.setText(result);

        } catch (Exception e) {
        }
    }


}
