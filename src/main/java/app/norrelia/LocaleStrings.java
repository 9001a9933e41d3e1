/*
 * Holds the app's user-facing text as public static fields and fills those fields for one of four
 * languages. applyLanguage picks a loader from a short code. That loader overwrites the shared
 * fields one assignment at a time, so every reader sees whatever the most recent loader wrote
 * until another load runs. Before any loader runs, most fields are empty strings and weekdayNames
 * is an empty array, so a load has to happen before the text is read. Four login-related strings
 * are never written by a loader. The long help and reward texts capture AppConfig values at the
 * moment a loader builds them.
 */
package app.norrelia;

// ============================================================
// LocaleStrings - 多國語言字串系統
// ============================================================
// 支援語言：
//   "ENG" - 英文 (English)
//   "ZHT" - 繁體中文 (Traditional Chinese)
//   "ZHC" - 簡體中文 (Simplified Chinese)
//   "JP"  - 日文 (Japanese)
// 其他語言代碼一律載入繁體中文。
// ============================================================

public class LocaleStrings {

    // 星期名稱（週日 ~ 週六）
    public static String[] weekdayNames = new String[0];

    /**
     * Each field that starts as an empty string here is reassigned by all four loaders. Its value
     * only means something after applyLanguage or one of the loaders has run, and reading it
     * earlier yields an empty label.
     */
    public static String shareLabel               = "";  // 分享
    public static String mainScreenLabel          = "";  // 主畫面
    public static String goldLabel                = "";  // 金幣
    public static String setupLabel               = "";  // 設定
    /**
     * English assigns Super Lotto here. Both Chinese loaders assign a longer title than the bare
     * game name used by the Japanese loader, so the width of this label varies more across
     * languages than most.
     */
    public static String superLottoLabel          = "";  // 威力彩
    public static String informationLabel         = "";  // 訊息
    public static String okLabel                  = "";  // 確定
    public static String cancelLabel              = "";  // 取消

    // 以下四個字串只有預設值，不隨語言切換
    public static String loginLabel               = "登入";
    /**
     * No loader writes these four fields. A value a caller assigns to them survives every later
     * applyLanguage call, and under English, Simplified Chinese and Japanese they still read the
     * Traditional Chinese text set here.
     */
    public static String logoutLabel              = "登出";
    public static String unlockedMessage          = "已解鎖!";
    public static String wrongPasswordMessage     = "密碼不正確,請重新輸入!";

    /**
     * numberCountScrollLabel and numberCountTimesLabel both name the number subtotal feature. They
     * differ only in the bracketed hint: scrolling here, and the times-then-number column order in
     * the later field.
     */
    public static String numberCountScrollLabel   = "";  // 號碼小計(上下捲動)
    public static String timesCountLabel          = "";  // 次數
    public static String numberLabel              = "";  // 號碼
    /**
     * specifyDrawLabel holds the same text as prevDrawLabel in both Chinese loaders and in
     * Japanese. Only English separates them, as Specify Draw versus Prev. Draw.
     */
    public static String specifyDrawLabel         = "";  // 開獎上期
    public static String nextDrawLabel            = "";  // 開獎當期

    /**
     * These seven messages form question and result pairs. Insert, update and refresh each have a
     * confirm question and a success line, while delete has only its confirm question.
     */
    public static String confirmInsertMessage     = "";
    public static String confirmUpdateMessage     = "";
    public static String confirmDeleteMessage     = "";
    public static String confirmRefreshMessage    = "";
    public static String insertOkMessage          = "";  // 資料已新增!
    public static String updateOkMessage          = "";
    public static String refreshOkMessage         = "";

    /**
     * Both version labels end with a colon in all four loaders, so the version value is meant to
     * follow directly after the label text.
     */
    public static String oldVersionLabel          = "";
    public static String newVersionLabel          = "";
    /**
     * updateAvailableMessage is phrased as a yes/no question in every loader, which fits a dialog
     * that offers okLabel and cancelLabel as its answers.
     */
    public static String updateAvailableMessage   = "";
    public static String networkErrorMessage      = "";
    public static String dataLoadingMessage       = "";

    public static String noMatchDataMessage       = "";
    public static String noMatchNumberMessage     = "";
    /**
     * In both Chinese loaders these two messages quote the prevLabel and nextLabel text inside
     * brackets. Rewording those page labels leaves these messages quoting the old words unless
     * they are edited too.
     */
    public static String noPrevPageMessage        = "";
    public static String noNextPageMessage        = "";
    public static String rewardedLabel            = "";  // 獎勵
    /**
     * goldLabel, goldCoinsLabel and goldCoinLabel are three separate fields. All three hold the
     * same text in Traditional Chinese but read Gold, Gold Coins and Gold Coin in English, so pick
     * the field by the English wording needed rather than by the Chinese text.
     */
    public static String goldCoinsLabel           = "";  // 金幣
    public static String piecesLabel              = "";  // 枚
    /**
     * noLabel holds a word meaning none (No, 無, 无, なし). It is unrelated to notLabel, the
     * counterpart of mustLabel further down.
     */
    public static String noLabel                  = "";  // 無
    /**
     * goldEnableHint wraps two feature names in square brackets. In English the second bracket
     * repeats the prevDrawLabel text Prev. Draw, while the Chinese loaders bracket a more-periods
     * phrase instead.
     */
    public static String goldEnableHint           = "";  // [金幣]可免費啟用[更多期數]

    // ============================================================
    // APP 說明及其他畫面字串
    // ============================================================
    public static String appDescription           = "";
    /**
     * In both Chinese loaders these two limit messages begin with exactly the mustLabel and
     * notLabel texts, tying each message to one of those two selection choices.
     */
    public static String exceedUpperLimitMessage    = "";
    public static String notExceedUpperLimitMessage = "";
    public static String pressAgainToExitMessage    = "";
    public static String appHelpTitle               = "";
    public static String ratingsTitle               = "";
    /**
     * privacyPolicyTitle and privacyPolicyLabel hold identical text in English and both Chinese
     * loaders but differ in Japanese. Screens that use one or the other therefore show different
     * wording only in that language.
     */
    public static String privacyPolicyTitle         = "";
    public static String dataAnalysisTitle          = "";
    public static String scrollHint               = "";
    /**
     * prevDrawLabel, numPeriodLabel and runLabel match prevDrawHeader, numPeriodHeader and
     * runHeader text for text in all four loaders. They are still separate fields, so editing one
     * loader line for a label leaves the matching header unchanged.
     */
    public static String prevDrawLabel            = "";
    public static String numPeriodLabel           = "";
    public static String runLabel                 = "";
    /**
     * countLastNDrawTitle and countLastNDrawLabel share the English text Count Last N Draw. The
     * Chinese and Japanese loaders make the label a longer phrase about appearance counts over the
     * last N periods.
     */
    public static String countLastNDrawTitle      = "";
    /**
     * fromLabel and toLabel are single characters (起 and 迄) in both Chinese loaders but
     * multi-character in English and Japanese, so any layout sized for one language may not fit
     * another.
     */
    public static String fromLabel                = "";
    public static String toLabel                  = "";
    public static String countLastNDrawLabel      = "";
    /**
     * timesLabel and timesCountLabel both read Times in English, but in the Chinese loaders
     * timesLabel is the single counter 次 while timesCountLabel is 次數. Swapping them changes only
     * the non-English text.
     */
    public static String timesLabel               = "";
    /**
     * The letter N in this title and the three analysis titles after it is literal text. No loader
     * substitutes a period count into it, so every language shows a plain N.
     */
    public static String countOddEvenTitle        = "";
    public static String oddLabel                 = "";
    public static String evenLabel                = "";
    public static String countTailNumberTitle     = "";
    public static String countNumberRangeTitle    = "";
    public static String countPairNumberTitle     = "";
    /**
     * inputDateLabel and inputNumberLabel name two input windows. In the Chinese loaders both end
     * with the same window suffix, so only the leading word distinguishes them.
     */
    public static String inputDateLabel           = "";
    public static String inputNumberLabel         = "";
    public static String clearButtonLabel         = "";
    public static String backButtonLabel          = "";
    /**
     * goldCoinLabel is the third gold field. In English it is singular, Gold Coin, unlike the
     * plural goldCoinsLabel above.
     */
    public static String goldCoinLabel            = "";
    public static String watchVideoLabel          = "";
    public static String validityPeriodLabel      = "";
    /**
     * watchVideoAdMessage starts empty like its neighbours. Its reward count exists only once a
     * loader builds the sentence from AppConfig.weekLength, so it has no count before a load.
     */
    public static String watchVideoAdMessage      = "";
    public static String pastNumbersTitle         = "";
    public static String officialDataNoticeMessage = "";
    /**
     * periodLabel holds the same text as periodHeader in all four loaders.
     */
    public static String periodLabel              = "";
    /**
     * numberOfCardsLabel has the same words as cardCountHeader, but the header embeds a newline:
     * English Number of Cards against Number of followed by Cards on a second line.
     */
    public static String numberOfCardsLabel       = "";
    public static String winningNumbersLabel      = "";  // 開獎號碼（英文版為空）
    public static String analysisLabel            = "";  // 分析（英文版為空）
    public static String sortByOccurrenceLabel    = "";  // 依出現次數排序

    /**
     * These five headers mostly repeat labels. numberHeader equals numberLabel in every loader,
     * and timesHeader equals timesCountLabel in every loader, while timesLabel differs from
     * timesHeader in the Chinese loaders (次 versus 次數).
     */
    public static String prevDrawHeader           = "";  // 開獎上期
    public static String numPeriodHeader          = "";  // 計算期數
    public static String timesHeader              = "";  // 次數
    public static String numberHeader             = "";  // 號碼
    public static String runHeader                = "";  // 計算

    /**
     * mainScreenTitle holds the same text as mainScreenLabel in all four loaders.
     */
    public static String mainScreenTitle          = "";  // 主畫面
    /**
     * Whatever the Chinese comment says, the English loader assigns Number of Winners here. The
     * Chinese and Japanese loaders assign latest-draw wording, so the displayed meaning of this
     * header depends on the language loaded.
     */
    public static String winnersCountHeader       = "";  // 最新開獎號碼
    public static String periodHeader             = "";  // 期別
    /**
     * Each of the seven headers from here through appHelpHeader embeds one newline in every
     * loader, splitting its text across two lines. For example, the English comparePeriodHeader
     * shows Compare on one line and Period on the next.
     */
    public static String pastNumbersHeader        = "";  // 開獎紀錄
    public static String comparePeriodHeader      = "";  // 比對版路
    public static String specialNumbersHeader     = "";  // 精選號碼
    public static String cardCountHeader          = "";  // 出牌次數
    public static String quickPickHeader          = "";  // 電腦選號
    public static String dataAnalysisHeader       = "";  // 資料分析
    public static String appHelpHeader            = "";  // 使用說明
    /**
     * comparePeriodTitle is the single-line form of comparePeriodHeader: the same words without
     * the embedded newline in each loader.
     */
    public static String comparePeriodTitle       = "";  // 比對版路
    public static String prevDrawTitle            = "";  // 開獎上期
    public static String contDrawTitle            = "";  // 連續期數
    public static String countHeader              = "";  // 小計
    public static String runTitle                 = "";  // 計算
    public static String backTitle                = "";  // 回測
    /**
     * highProbabilityHint and winningNumberHint both explain red-coloured numbers. One refers to
     * high-probability numbers and the other to numbers that matched a draw.
     */
    public static String highProbabilityHint      = "";  // 紅色字為高機率數字
    public static String winningNumberHint        = "";  // 紅色字為開獎命中號碼
    public static String privacyPolicyLabel       = "";  // 隱私權政策
    public static String quickPickLabel           = "";  // 電腦選號
    public static String generateNumberLabel      = "";  // 產生號碼

    /**
     * toggleCustomCountLabel names two modes separated by a slash in English and both Chinese
     * loaders. The Japanese text is a single phrase without the slash.
     */
    public static String toggleCustomCountLabel   = "";  // 切換自選/小計
    public static String mustLabel                = "";  // 必選
    public static String notLabel                 = "";
    /**
     * clearLabel and clearButtonLabel read Clear in English and the same 清除 in both Chinese
     * loaders. Only the Japanese loader gives them different text.
     */
    public static String clearLabel               = "";  // 清除
    public static String numberCountTimesLabel    = "";  // 號碼小計(次數-號碼)

    public static String systemSetupLabel         = "";
    public static String languageLabel            = "";
    /**
     * prevLabel and nextLabel are the page-navigation words that the Chinese noPrevPageMessage and
     * noNextPageMessage quote inside brackets.
     */
    public static String prevLabel                = "";
    public static String browserLabel             = "";
    public static String nextLabel                = "";

    // ----------------------------------------------------------
    // applyLanguage()
    // ----------------------------------------------------------

    public static void applyLanguage(String lang) {
        // Any exception thrown while choosing or running a loader is swallowed here. A null lang
        // makes the String switch throw NullPointerException, so no loader runs and every field
        // keeps its previous value, which is empty on first use.
        try {
            // String switch matching uses equals, so codes are case-sensitive. applyLanguage with
            // eng does not match ENG and falls through to the Traditional Chinese default.
            switch (lang) {
                case "ENG": loadEnglishStrings();              break;
                case "ZHC": loadSimplifiedChineseStrings();    break;
                case "JP":  loadJapaneseStrings();             break;
                // ZHT has no case of its own. It reaches Traditional Chinese through this default,
                // as every unrecognised code does.
                default:    loadTraditionalChineseStrings();
            }
        } catch (Exception ignored) {}
    }

    // ----------------------------------------------------------
    // loadEnglishStrings() - 英文
    // ----------------------------------------------------------

    public static void loadEnglishStrings() {
        // winningNumbersLabel and analysisLabel are empty in English, so a switch from another
        // language clears them.
        try {
            // weekdayNames is replaced with a new seven-element array rather than edited in place,
            // index 0 Sunday through index 6 Saturday. A caller still holding the previous array
            // keeps the old language's names.
            weekdayNames             = new String[]{"Sun.", "Mon.", "Tue.", "Wed.", "Thu.", "Fri.", "Sat."};
            mainScreenLabel          = "Main";
            shareLabel               = "Share";
            goldLabel                = "Gold";
            setupLabel               = "Setup";
            superLottoLabel          = "Super Lotto";
            informationLabel         = "Information";
            okLabel                  = "Ok";
            cancelLabel              = "Cancel";
            numberCountScrollLabel   = "Number Count (Scroll)";
            timesCountLabel          = "Times";
            numberLabel              = "Number";
            specifyDrawLabel         = "Specify Draw";
            nextDrawLabel            = "Next Draw";
            confirmInsertMessage     = "Confirm Insert?";
            confirmUpdateMessage     = "Confirm Update?";
            confirmDeleteMessage     = "Confirm Delete?";
            confirmRefreshMessage    = "Confirm Refresh?";
            insertOkMessage          = "Insert Ok!";
            updateOkMessage          = "Update Ok!";
            refreshOkMessage         = "Refresh Ok!";
            oldVersionLabel          = "Old Version:";
            newVersionLabel          = "New Version:";
            updateAvailableMessage   = "APP has a new version, update now?";
            networkErrorMessage      = "The network can not be connected. Please check if it is open!";
            dataLoadingMessage       = "Data Reading";
            noMatchDataMessage       = "No match data, please retry!";
            noMatchNumberMessage     = "No match number, please retry!";
            noPrevPageMessage        = "No Prev Page";
            noNextPageMessage        = "No Next Page";
            rewardedLabel            = "Rewarded";
            goldCoinsLabel           = "Gold Coins";
            piecesLabel              = "pieces";
            noLabel                  = "No";
            goldEnableHint           = "[Gold] is free to enable more [Prev. Draw]";
            // The Play Store link is concatenated once, when this loader runs, so a later change
            // to AppConfig.playStoreUrl appears only after a loader runs again. By Java string
            // concatenation, a null value would show as the literal text null.
            appDescription           = "Calculate quickly by program to find out the high probability figures for consecutive cards to increase the odds of winning.\n\n[Good] in the series of APP comparison method from the history of the lottery record, to find out more than one period, and the winning numbers appear in the same order, the probability of re-opening the higher.\nWant to increase your odds of winning?! Come and download [good in] series APP!\nPlease download the latest version at [Google Play Store] to ensure that it works properly.\nLatest version " + AppConfig.playStoreUrl
                    + "\n\nFrequently 7 in 1, 7 in 2, 7 in 3, best 7 in 4, detailed records please see blog"
                    + "\n\nThe first installation and use, enter the main screen will be automatically updated to the latest number of lottery data."
                    + "\n\n[number of cards played]"
                    + "\nThe lowest number of cards played in recent periods is the lowest probability of reopening."
                    + "\nExcluded from buying, can increase the odds of winning."
                    + "\n\nThe [Number subtotal] function will subtotal the high probability figures calculated in the next period,"
                    + "\nFrom which you can then pick out high probability figures in high probability, you can increase the odds of winning."
                    + "\n\n[Quick Pick] can be customized number (required/unselected)"
                    + "\n\n-Support multi-language features."
                    + "\n\nData source"
                    + "\nOfficial website"
                    + "\n\nDisclaimer"
                    + "\n-The data displayed in the APP is provided by the third party indicated as the data source. The APP does not create this data, vouch for its accuracy, or guarantee that it is the most recent data available from the data provider. For many or all of the data, the data is by its nature approximate and will contain some inaccuracies. The data may contain errors introduced by the data provider(s) or by the APP.\n"
                    + "\n-The APP expressly disclaims the accuracy, adequacy, or completeness of any data and shall not be liable for any errors, omissions or other defects in, delays or interruptions in such data, or for any actions taken in reliance thereon. Neither the APP nor any of our data providers will be liable for any damages relating to your use of the data provided herein.\n"
                    + "\n-The app does not represent a government, political or official website entity.\n";
            exceedUpperLimitMessage  = "Must exceed the upper limit";
            notExceedUpperLimitMessage = "Do not choose more than the upper limit";
            pressAgainToExitMessage  = "Press again to exit the APP";
            appHelpTitle             = "APP Help";
            ratingsTitle             = "Ratings and Reviews";
            privacyPolicyTitle       = "Privacy Policy";
            dataAnalysisTitle        = "Data Analysis";
            scrollHint               = "Scroll Up and Down";
            prevDrawLabel            = "Prev. Draw";
            numPeriodLabel           = "Num. Period";
            runLabel                 = "Run";
            countLastNDrawTitle      = "Count Last N Draw";
            fromLabel                = "From";
            toLabel                  = "To";
            countLastNDrawLabel      = "Count Last N Draw";
            timesLabel               = "Times";
            countOddEvenTitle        = "Count Odd Even";
            oddLabel                 = "Odd";
            evenLabel                = "Even";
            countTailNumberTitle     = "Count Tail Number";
            countNumberRangeTitle    = "Count Number Range";
            countPairNumberTitle     = "Count Pair Number";
            inputDateLabel           = "Input Date";
            inputNumberLabel         = "Input Number";
            clearButtonLabel         = "Clear";
            backButtonLabel          = "Back";
            goldCoinLabel            = "Gold Coin";
            watchVideoLabel          = "Watch Video";
            validityPeriodLabel      = "Validity Period";
            // The value of AppConfig.weekLength is converted to text and placed between receive
            // and gold coins. The reward count shown therefore comes from that one setting and is
            // fixed until the next load.
            watchVideoAdMessage      = "Watch this video ad to receive " + AppConfig.weekLength + " gold coins. To enable the display of more [Prev. Draw], 1 free use for 1 day.\n\nIf you want to get the gold coin, please click the button [Watch Video] above or use APP on Sunday to get the gold coin for free.";
            pastNumbersTitle         = "Past Numbers";
            officialDataNoticeMessage = "Correct lottery numbers are subject to official information";
            periodLabel              = "Period";
            numberOfCardsLabel       = "Number of Cards";
            sortByOccurrenceLabel    = "Sort by number of occurrences";
            // In English each of these five headers repeats a label assigned above. For instance,
            // numPeriodHeader and numPeriodLabel both read Num. Period.
            prevDrawHeader    = "Prev. Draw";
            numPeriodHeader   = "Num. Period";
            timesHeader       = "Times";
            numberHeader      = "Number";
            runHeader         = "Run";
            mainScreenTitle          = "Main";
            // winnersCountHeader is where English departs most from the other loaders, using a
            // winners wording instead of the latest-numbers wording.
            winnersCountHeader       = "Number of Winners";
            periodHeader             = "Period";
            // The embedded newline makes this header display as Past on the first line and Numbers
            // on the second.
            pastNumbersHeader        = "Past\nNumbers";
            comparePeriodHeader      = "Compare\nPeriod";
            specialNumbersHeader     = "Special\nNumbers";
            cardCountHeader          = "Number of\nCards";
            quickPickHeader          = "Quick\nPick";
            dataAnalysisHeader       = "Data\nAnalysis";
            appHelpHeader            = "APP\nHelp";
            comparePeriodTitle       = "Compare Period";
            prevDrawTitle            = "Prev. Draw";
            contDrawTitle            = "Cont. Draw";
            countHeader              = "Count";
            runTitle                 = "Run";
            backTitle                = "Back";
            highProbabilityHint      = "The red word is a high probability number";
            winningNumberHint        = "Red word for the lottery winning number";
            privacyPolicyLabel       = "Privacy Policy";
            quickPickLabel           = "Quick Pick";
            generateNumberLabel      = "Generate Number";
            toggleCustomCountLabel   = "Toggle Custom/Count";
            mustLabel                = "Must";
            notLabel                 = "Not";
            clearLabel               = "Clear";
            numberCountTimesLabel    = "Number Count (Times-Number)";
            systemSetupLabel         = "System Setup";
            languageLabel            = "Language";
            prevLabel                = "Prev";
            browserLabel             = "Browser";
            nextLabel                = "Next";
            // These two assignments come last in this loader and do not depend on any other line.
            // If an earlier assignment threw, the catch would skip them, and the Chinese or
            // Japanese text from a previous load would remain.
            winningNumbersLabel      = "";
            analysisLabel            = "";
        } catch (Exception ignored) {}
    }

    // ----------------------------------------------------------
    // loadTraditionalChineseStrings() - 繁體中文（預設）
    // ----------------------------------------------------------

    public static void loadTraditionalChineseStrings() {
        // As in every loader, an exception part way through skips the remaining assignments. The
        // earlier fields are left in the new language and the later ones in whatever language was
        // loaded before.
        try {
            // Traditional Chinese uses 週 for the week prefix where the Simplified loader uses 周.
            // Both keep Sunday at index 0, matching the English and Japanese arrays.
            weekdayNames             = new String[]{"週日", "週一", "週二", "週三", "週四", "週五", "週六"};
            mainScreenLabel          = "主畫面";
            shareLabel               = "分享";
            goldLabel                = "金幣";
            setupLabel               = "設定";
            // Both Chinese loaders assign the same longer title here, while Japanese assigns only
            // the game name.
            superLottoLabel          = "威力彩好好中";
            informationLabel         = "訊息";
            okLabel                  = "確定";
            cancelLabel              = "取消";
            numberCountScrollLabel   = "號碼小計(上下捲動)";
            timesCountLabel          = "次數";
            numberLabel              = "號碼";
            specifyDrawLabel         = "開獎上期";
            nextDrawLabel            = "開獎當期";
            confirmInsertMessage     = "確認新增?";
            confirmUpdateMessage     = "確認更新?";
            confirmDeleteMessage     = "確認刪除?";
            confirmRefreshMessage    = "確認重新整理?";
            insertOkMessage          = "資料已新增!";
            updateOkMessage          = "資料已更新!";
            refreshOkMessage         = "資料已重新整理!";
            oldVersionLabel          = "目前版本:";
            newVersionLabel          = "最新版本:";
            updateAvailableMessage   = "APP有新版,是否現在更新?";
            networkErrorMessage      = "網路無法連線,請檢查是否已開啟!";
            dataLoadingMessage       = "資料讀取中";
            noMatchDataMessage       = "沒有符合的資料,請重新設定條件!";
            noMatchNumberMessage     = "數字不符合,請重新設定條件!";
            noPrevPageMessage        = "沒有[上一頁]";
            noNextPageMessage        = "沒有[下一頁]";
            rewardedLabel            = "獎勵";
            goldCoinsLabel           = "金幣";
            piecesLabel              = "枚";
            noLabel                  = "無";
            goldEnableHint           = "[金幣]可免費啟用[更多期數]";
            // The link is concatenated at load time, as in English. Unlike the English, Simplified
            // Chinese and Japanese descriptions, this text has no line about multi-language
            // support.
            appDescription           = "以程式快速計算,找出連續出牌的高機率數字,以提高中獎機率.\n\n[好好中]系列APP比對方式為由歷史開獎紀錄中,找出連續多期,且中獎號碼出現順序相同者,其再度開獎之機率較高.\n想要提高自己的中獎機率嗎?! 快來下載[好好中]系列APP使用吧!\n最新版本請到[Google Play商店]下載,以確保功能正常.\n最新版 " + AppConfig.playStoreUrl
                    + "\n\n經常7中1,7中2,7中3,最佳7中4,詳細記錄請看部落格"
                    + "\n\n第一次安裝使用,進入主畫面一會即會自動更新到最新期數開獎資料."
                    + "\n\n[出牌次數]"
                    + "\n最近幾期出牌次數最低者,就是再開牌的機率最低,"
                    + "\n購買時排除之,可提高中獎機率."
                    + "\n\n[號碼小計]功能會將下期計算出之高機率數字小計,"
                    + "\n就可由其中再挑出高機率中的高機率數字,可再提高中獎機率."
                    + "\n\n[電腦選號]可自訂號碼(必選/不選)"
                    + "\n\n資料來源"
                    + "\n彩券官網"
                    + "\n\n免責聲明"
                    + "\n-此APP所顯示的資料是由標示為資料來源的第三方提供，所以APP無法擔保其準確性。"
                    + "\n\n-此APP明確聲明，無法對任何資料之即時性、準確性、充分性、有效性或完整性負責，並且無法對此等資料的任何錯誤、遺漏、缺失、延誤、中斷或出於對資料的信賴而採取的任何行動承擔責任。"
                    + "\n\n-若您因使用APP提供的資料而導致任何相關損失，APP及任何資料供應商均無法為此承擔責任。"
                    + "\n\n-此APP不代表政府或官網實體"
                    + "\n";
            // 必選超過上限 and 不選超過上限 begin with the exact mustLabel and notLabel texts assigned further
            // down. Editing one without the others leaves the limit messages quoting outdated
            // wording.
            exceedUpperLimitMessage  = "必選超過上限";
            notExceedUpperLimitMessage = "不選超過上限";
            pressAgainToExitMessage  = "再按一次退出APP";
            appHelpTitle             = "使用說明";
            ratingsTitle             = "評分與評論";
            privacyPolicyTitle       = "隱私權政策";
            dataAnalysisTitle        = "資料分析";
            scrollHint               = "可上下捲動";
            prevDrawLabel            = "開獎上期";
            numPeriodLabel           = "計算期數";
            runLabel                 = "計算";
            // winningNumbersLabel and analysisLabel get real text in this loader, placed in the
            // middle rather than at the end as in English. Placement does not matter, since each
            // assignment stands alone.
            winningNumbersLabel      = "開獎號碼";
            analysisLabel            = "分析";
            countLastNDrawTitle      = "統計最近N期";
            fromLabel                = "起";
            toLabel                  = "迄";
            // countLastNDrawLabel is a fuller phrase than countLastNDrawTitle here, though the two
            // are identical in English.
            countLastNDrawLabel      = "最近N期出牌次數分析";
            timesLabel               = "次";
            countOddEvenTitle        = "最近N期奇偶次數分析";
            oddLabel                 = "奇數";
            evenLabel                = "偶數";
            countTailNumberTitle     = "最近N期尾數次數分析";
            countNumberRangeTitle    = "最近N期區間次數分析";
            countPairNumberTitle     = "最近N期同開組合分析";
            inputDateLabel           = "日期輸入視窗";
            inputNumberLabel         = "數字輸入視窗";
            clearButtonLabel         = "清除";
            backButtonLabel          = "退回";
            goldCoinLabel            = "金幣";
            watchVideoLabel          = "看影片賺金幣";
            validityPeriodLabel      = "有效期限";
            // The coin count from AppConfig.weekLength sits between 金幣 and the counter 枚. In this
            // loader 枚 is also the piecesLabel text, and the message says one coin grants one day
            // of use.
            watchVideoAdMessage      = "觀看這則影片廣告即可獲得金幣 " + AppConfig.weekLength + " 枚以在[開獎上期]顯示更多期數,1枚可免費使用1天.\n\n想取得金幣者,請按上方[看影片賺金幣]按鈕觀看,或於週日使用APP,即可免費得到金幣.";
            pastNumbersTitle         = "開獎記錄";
            officialDataNoticeMessage = "正確開獎號碼以官方資料為準";
            periodLabel              = "期別";
            numberOfCardsLabel       = "出牌次數";
            sortByOccurrenceLabel    = "依出現次數排序";
            prevDrawHeader    = "開獎上期";
            numPeriodHeader   = "計算期數";
            timesHeader       = "次數";
            numberHeader      = "號碼";
            runHeader         = "計算";
            mainScreenTitle          = "主畫面";
            winnersCountHeader       = "最新開獎號碼";
            periodHeader             = "期別";
            // Each two-character half of these headers sits on its own line. For example,
            // pastNumbersHeader shows 開獎 above 紀錄.
            pastNumbersHeader        = "開獎\n紀錄";
            comparePeriodHeader      = "比對\n版路";
            specialNumbersHeader     = "精選\n號碼";
            cardCountHeader          = "出牌\n次數";
            quickPickHeader          = "電腦\n選號";
            dataAnalysisHeader       = "資料\n分析";
            appHelpHeader            = "使用\n說明";
            comparePeriodTitle       = "比對版路";
            prevDrawTitle            = "開獎上期";
            contDrawTitle            = "連續期數";
            countHeader              = "小計";
            runTitle                 = "計算";
            backTitle                = "回測";
            highProbabilityHint      = "紅色字為高機率數字";
            winningNumberHint        = "紅色字為開獎命中號碼";
            privacyPolicyLabel       = "隱私權政策";
            quickPickLabel           = "電腦選號";
            generateNumberLabel      = "產生號碼";
            toggleCustomCountLabel   = "切換自選/小計";
            mustLabel                = "必選";
            // notLabel is 不選 here, the do-not-select counterpart to mustLabel's 必選, and the same
            // text that opens notExceedUpperLimitMessage.
            notLabel                 = "不選";
            clearLabel               = "清除";
            numberCountTimesLabel    = "號碼小計(次數-號碼)";
            systemSetupLabel         = "系統設定";
            languageLabel            = "語言";
            prevLabel                = "上一頁";
            browserLabel             = "瀏覽器";
            nextLabel                = "下一頁";
        } catch (Exception ignored) {}
    }

    // ----------------------------------------------------------
    // loadSimplifiedChineseStrings() - 簡體中文
    // ----------------------------------------------------------

    public static void loadSimplifiedChineseStrings() {
        try {
            // The Simplified loader swaps 週 for 周 in all seven entries and keeps the Sunday-first
            // order.
            weekdayNames             = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            mainScreenLabel          = "主画面";
            shareLabel               = "分享";
            goldLabel                = "金币";
            setupLabel               = "设定";
            superLottoLabel          = "威力彩好好中";
            informationLabel         = "讯息";
            okLabel                  = "确定";
            cancelLabel              = "取消";
            numberCountScrollLabel   = "号码小计(上下卷动)";
            timesCountLabel          = "次数";
            numberLabel              = "号码";
            specifyDrawLabel         = "开奖上期";
            nextDrawLabel            = "开奖当期";
            confirmInsertMessage     = "确认新增?";
            confirmUpdateMessage     = "确认更新?";
            confirmDeleteMessage     = "确认删除?";
            confirmRefreshMessage    = "确认重新整理?";
            insertOkMessage          = "资料已新增!";
            updateOkMessage          = "数据已更新!";
            refreshOkMessage         = "资料已重新整理!";
            oldVersionLabel          = "目前版本:";
            newVersionLabel          = "最新版本:";
            updateAvailableMessage   = "APP有新版,是否现在更新?";
            networkErrorMessage      = "网络无法联机,请检查是否已开启!";
            dataLoadingMessage       = "数据读取中";
            noMatchDataMessage       = "没有符合的数据,请重新设定条件!";
            noMatchNumberMessage     = "数字不符合,请重新设定条件!";
            noPrevPageMessage        = "没有[上一页]";
            noNextPageMessage        = "没有[下一页]";
            rewardedLabel            = "奖励";
            goldCoinsLabel           = "金币";
            piecesLabel              = "枚";
            noLabel                  = "无";
            goldEnableHint           = "[金币]可免费启用[更多期数]";
            // The same playStoreUrl concatenation at load time as the other loaders. This version,
            // like English, includes a multi-language support line that the Traditional Chinese
            // text lacks.
            appDescription           = "以程序快速计算,找出连续出牌的高机率数字,以提高中奖机率.\n\n[好好中]系列APP比对方式为由历史开奖纪录中,找出连续多期,且中奖号码出现顺序相同者,其再度开奖之机率较高.\n想要提高自己的中奖机率吗?! 快来下载[好好中]系列APP使用吧!\n最新版本请到[Google Play商店]下载,以确保功能正常.\n最新版 " + AppConfig.playStoreUrl
                    + "\n\n经常7中1,7中2,7中3,最佳7中4,详细记录请看部落格"
                    + "\n\n第一次安装使用,进入主画面一会即会自动更新到最新期数开奖数据."
                    + "\n\n[出牌次数]"
                    + "\n最近几期出牌次数最低者,就是再开牌的机率最低,"
                    + "\n购买时排除之,可提高中奖机率."
                    + "\n\n[号码小计]功能会将下期计算出之高机率数字小计,"
                    + "\n就可由其中再挑出高机率中的高机率数字,可再提高中奖机率."
                    + "\n\n[计算机选号]可自定义号码(必选/不选)"
                    + "\n-支援多国语言功能"
                    + "\n\n数据源"
                    + "\n彩券官网"
                    + "\n\n免责声明"
                    + "\n-此APP所显示的数据是由标示为数据源的第三方提供,所以APP无法担保其准确性。"
                    + "\n\n-此APP明确声明,无法对任何数据之实时性、准确性、充分性、有效性或完整性负责,并且无法对此等数据的任何错误、遗漏、缺失、延误、中断或出于对资料的信赖而采取的任何行动承担责任。"
                    + "\n\n-若您因使用APP提供的数据而导致任何相关损失,APP及任何资料供应商均无法为此承担责任。"
                    + "\n\n-此APP不代表政府或官网实体"
                    + "\n";
            exceedUpperLimitMessage  = "必选超过上限";
            notExceedUpperLimitMessage = "不选超过上限";
            pressAgainToExitMessage  = "再按一次退出APP";
            appHelpTitle             = "使用说明";
            ratingsTitle             = "评分与评论";
            privacyPolicyTitle       = "隐私权政策";
            dataAnalysisTitle        = "资料分析";
            scrollHint               = "可上下卷动";
            prevDrawLabel            = "开奖上期";
            numPeriodLabel           = "计算期数";
            runLabel                 = "计算";
            winningNumbersLabel      = "开奖号码";
            analysisLabel            = "分析";
            countLastNDrawTitle      = "统计最近N期";
            fromLabel                = "起";
            toLabel                  = "迄";
            countLastNDrawLabel      = "最近N期出牌次数分析";
            timesLabel               = "次";
            countOddEvenTitle        = "最近N期奇偶次数分析";
            oddLabel                 = "奇数";
            evenLabel                = "偶数";
            countTailNumberTitle     = "最近N期尾数次数分析";
            countNumberRangeTitle    = "最近N期区间次数分析";
            countPairNumberTitle     = "最近N期同开组合分析";
            inputDateLabel           = "日期输入视窗";
            inputNumberLabel         = "数字输入视窗";
            clearButtonLabel         = "清除";
            backButtonLabel          = "退回";
            goldCoinLabel            = "金币";
            watchVideoLabel          = "看影片赚金币";
            validityPeriodLabel      = "有效期限";
            // The weekLength value is read at the moment this loader runs and sits before the
            // counter 枚, giving the same sentence structure as the Traditional Chinese version.
            watchVideoAdMessage      = "观看这则影片广告即可获得金币 " + AppConfig.weekLength + " 枚以在[开奖上期]显示更多期数，1枚可免费使用1天.\n\n想取得金币者,请按上方[看影片赚金币]按钮观看,或于周日使用APP,即可免费得到金币.";
            pastNumbersTitle         = "开奖记录";
            officialDataNoticeMessage = "正确开奖号码以官方数据为准";
            periodLabel              = "期别";
            numberOfCardsLabel       = "出牌次数";
            sortByOccurrenceLabel    = "依出现次数排序";
            prevDrawHeader    = "开奖上期";
            numPeriodHeader   = "计算期数";
            timesHeader       = "次数";
            numberHeader      = "号码";
            runHeader         = "计算";
            mainScreenTitle          = "主画面";
            winnersCountHeader       = "最新开奖号码";
            periodHeader             = "期别";
            pastNumbersHeader        = "开奖\n纪录";
            comparePeriodHeader      = "比对\n版路";
            specialNumbersHeader     = "精选\n号码";
            cardCountHeader          = "出牌\n次数";
            // quickPickHeader puts three characters on its first line here, against two in
            // Traditional Chinese, matching the longer wording used by quickPickLabel in this
            // loader.
            quickPickHeader          = "计算机\n选号";
            dataAnalysisHeader       = "资料\n分析";
            appHelpHeader            = "使用\n说明";
            comparePeriodTitle       = "比对版路";
            prevDrawTitle            = "开奖上期";
            contDrawTitle            = "连续期数";
            countHeader              = "小计";
            runTitle                 = "计算";
            backTitle                = "回测";
            highProbabilityHint      = "红色字为高机率数字";
            winningNumberHint        = "红色字为开奖命中号码";
            privacyPolicyLabel       = "隐私权政策";
            quickPickLabel           = "计算机选号";
            generateNumberLabel      = "产生号码";
            toggleCustomCountLabel   = "切换自选/小计";
            mustLabel                = "必选";
            notLabel                 = "不选";
            clearLabel               = "清除";
            numberCountTimesLabel    = "号码小计(次数-号码)";
            systemSetupLabel         = "系统设定";
            languageLabel            = "语言";
            prevLabel                = "上一页";
            browserLabel             = "浏览器";
            nextLabel                = "下一页";
        } catch (Exception ignored) {}
    }

    // ----------------------------------------------------------
    // loadJapaneseStrings() - 日文
    // ----------------------------------------------------------

    public static void loadJapaneseStrings() {
        try {
            // The Japanese loader uses full weekday names of three characters each, so this
            // array's entries are longer than the two-character Chinese ones.
            weekdayNames             = new String[]{"日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};
            mainScreenLabel          = "メイン画面";
            shareLabel               = "共有";
            goldLabel                = "金币";
            setupLabel               = "設定";
            superLottoLabel          = "威力彩";
            informationLabel         = "情報";
            // okLabel uses the Latin letters OK rather than a native word, unlike the other three
            // non-English-script loaders' confirm text.
            okLabel                  = "OK";
            cancelLabel              = "キャンセル";
            numberCountScrollLabel   = "数字小計(上下にスクロールする)";
            timesCountLabel          = "次數";
            numberLabel              = "数字";
            specifyDrawLabel         = "最後期間";
            nextDrawLabel            = "現在期間";
            confirmInsertMessage     = "確認新增?";
            confirmUpdateMessage     = "確認更新?";
            confirmDeleteMessage     = "確認刪除?";
            confirmRefreshMessage    = "確認重新整理?";
            insertOkMessage          = "データが追加されました!";
            updateOkMessage          = "データ更新!";
            refreshOkMessage         = "データが再編成されました!";
            oldVersionLabel          = "現在のバージョン:";
            newVersionLabel          = "最新バージョン:";
            updateAvailableMessage   = "APP新しいバージョンがあります,今更新されていますか？?";
            networkErrorMessage      = "ネットワークに接続できません,それがオンになっているかどうか確認してください!";
            dataLoadingMessage       = "データの読み込み";
            noMatchDataMessage       = "一致する情報はありません,条件をリセットしてください!";
            noMatchNumberMessage     = "数が満たされない、条件をリセットしてください!";
            noPrevPageMessage        = "いいえ[前の]";
            noNextPageMessage        = "いいえ[次へ]";
            rewardedLabel            = "賞";
            goldCoinsLabel           = "金币";
            piecesLabel              = "ピース";
            noLabel                  = "なし";
            goldEnableHint           = "[金币]支付费用[もっと時間]";
            // As in the other loaders, the link is captured when this line runs, and the
            // description ends with a newline after its last disclaimer line.
            appDescription           = "プログラムによって迅速に計算して、連続するカードの確率の高い数字を見つけて勝利の確率を上げます。\n\n連続相を調べるために、宝くじレコードの歴史の中で比較としてAPPシリーズ[テイク]を、そしてそれらの当選番号は、再び宝くじその確率が高く、同じ順序で表示されます。\nあなたの勝利の確率を増やしたいですか？アプリをダウンロードしてダウンロードしてください！\n[Google Playストア]で最新バージョンをダウンロードして、正常に動作することを確認してください。\n最新バージョン " + AppConfig.playStoreUrl
                    + "\n\n多くの場合、7インチ1インチ、7インチ2インチ、7インチ3インチ、7インチ4インチがベストです。詳しくはブログをご覧ください。"
                    + "\n\n最初のインストールと使用は、メイン画面を入力すると自動的に最新の宝くじデータの数に更新されます。"
                    + "\n\n[再生されたカードの数]"
                    + "\n最近の期間で再生されたカードの最低数は、再開の可能性が最も低い。"
                    + "\n購入から除外され、勝利の確率を高めることができます。"
                    + "\n\n[数値小計]機能は、次の期間に計算される確率の高い数値を小計し、"
                    + "\n高い確率の確率の高い数字を選ぶことができ、勝利の確率を上げることができます。"
                    + "\n\n[コンピュータ選択番号]は、カスタマイズ可能な番号（必須/非選択）"
                    + "\n\n-多言語機能をサポート"
                    + "\n\nソース"
                    + "\n公式ウェブサイト"
                    + "\n\n免責事項"
                    + "\n-APPに表示されるデータは、データソースとして示されているサードパーティによって提供されます。 APPは、このデータを作成したり、その正確性を保証したり、データプロバイダーから入手可能な最新のデータであることを保証したりすることはありません。 多くまたはすべてのデータについて、データは本質的に概算であり、いくつかの不正確さが含まれます。 データには、データプロバイダーまたはAPPによって導入されたエラーが含まれている場合があります。"
                    + "\n\n-APPは、データの正確性、妥当性、または完全性を明示的に否認し、そのようなデータのエラー、脱落、その他の欠陥、遅延、中断、またはそれに依存して行われた行動について責任を負わないものとします。 APPも当社のデータプロバイダーも、ここに提供されたデータの使用に関連するいかなる損害についても責任を負いません。"
                    + "\n\n-このAPPは、政府または公式のWebサイトエンティティを表すものではありません"
                    + "\n";
            exceedUpperLimitMessage  = "制限を超過する必要があります";
            notExceedUpperLimitMessage = "上限を超えていませんでした";
            pressAgainToExitMessage  = "もう一度押してAPPを終了します";
            appHelpTitle             = "使う方法";
            ratingsTitle             = "評価とコメント";
            privacyPolicyTitle       = "プライバシーポリシー";
            dataAnalysisTitle        = "データ解析";
            scrollHint               = "上下にスクロール";
            prevDrawLabel            = "最後期間";
            numPeriodLabel           = "計算期間";
            runLabel                 = "計算";
            winningNumbersLabel      = "入札数";
            analysisLabel            = "分析";
            countLastNDrawTitle      = "直近のN期間の統計";
            fromLabel                = "から";
            toLabel                  = "に";
            countLastNDrawLabel      = "最近のNステージカードの数の分析";
            timesLabel               = "回数";
            countOddEvenTitle        = "最近のNステージパリティ解析";
            oddLabel                 = "奇数";
            evenLabel                = "偶数";
            countTailNumberTitle     = "最後のN期間の仮数分析";
            countNumberRangeTitle    = "最近のN相間隔分析";
            countPairNumberTitle     = "最近のN相ペアコンビネーション分析";
            inputDateLabel           = "日付入力";
            inputNumberLabel         = "デジタル入力";
            clearButtonLabel         = "清除";
            backButtonLabel          = "退回";
            goldCoinLabel            = "金币";
            watchVideoLabel          = "ビデオを見る獲得する金币";
            validityPeriodLabel      = "有効期間";
            // Here the weekLength value is placed directly after the phrase about receiving coins.
            // Like the other loaders, it is captured only at load time.
            watchVideoAdMessage      = "このビデオ広告を見て金貨を入手する " + AppConfig.weekLength + " もっと見る[前の期間]、1ピースは1日間無料で使用できます.\n\n金貨を手に入れたい場合は、ボタンをクリックして「お金を稼ぐ」ボタンをクリックしてください,日曜日にAPPを使用する,あなたは無料のコインを得ることができます.";
            pastNumbersTitle         = "抽せん結果";
            officialDataNoticeMessage = "正しい宝くじ番号は公式データに基づいています";
            periodLabel              = "回号";
            numberOfCardsLabel       = "出現回数";
            sortByOccurrenceLabel    = "発生回数でソートする";
            prevDrawHeader    = "最後期間";
            numPeriodHeader   = "計算期間";
            timesHeader       = "次數";
            numberHeader      = "数字";
            runHeader         = "計算";
            mainScreenTitle          = "メイン画面";
            winnersCountHeader       = "最新の抽せん結果";
            periodHeader             = "回号";
            pastNumbersHeader        = "抽せん\n結果";
            comparePeriodHeader      = "出現\n分布";
            specialNumbersHeader     = "特番\n数字";
            cardCountHeader          = "出現\n回数";
            // The newline here splits a single katakana word across the two lines, rather than
            // separating two words as the other headers do.
            quickPickHeader          = "ラン\nダム";
            dataAnalysisHeader       = "データ\n解析";
            appHelpHeader            = "使う\n方法";
            comparePeriodTitle       = "出現分布";
            prevDrawTitle            = "最後期間";
            contDrawTitle            = "連続期間";
            countHeader              = "小計";
            runTitle                 = "計算";
            // backTitle uses the katakana word for backtest, noticeably wider than the
            // two-character Chinese 回測, which matters wherever the title has a fixed width.
            backTitle                = "バックテスト";
            highProbabilityHint      = "確率の高い数字の赤い単語";
            winningNumberHint        = "宝くじヒットのための赤い言葉";
            privacyPolicyLabel       = "個人情報保護方針";
            quickPickLabel           = "コンピュータの選択";
            generateNumberLabel      = "スタート数字";
            toggleCustomCountLabel   = "スイッチングオプション";
            mustLabel                = "必須";
            notLabel                 = "不要";
            clearLabel               = "クリア";
            numberCountTimesLabel    = "数字小計(次數-数字)";
            systemSetupLabel         = "系统设定";
            languageLabel            = "語言";
            prevLabel                = "前のページ";
            browserLabel             = "ブラウザ";
            nextLabel                = "次のページ";
        } catch (Exception ignored) {}
    }

}
