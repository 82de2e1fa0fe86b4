/*
 * Drives a money-transfer flow and a recent-transfers list in two tabs by swapping fragments into
 * R.id.generic_frame. Each server call is a TransferMoneyTask with a request id: 0 loads the start
 * data (accounts, prior recipients and history) from /moneyTransfer/init, 1 confirms at
 * /moneyTransfer/confirm, 2 completes at /moneyTransfer/complete with an optional PIN, and 3 pages
 * in more history from /moneyTransfer/recent. onResult switches on that id, updates the shared
 * TransferMoneyState (form data and page state) and shows the start, confirm, complete or history
 * fragment. onPause cancels tasks still in flight, and back presses go to whichever fragment can
 * handle them.
 */
package com.elledor.mobile.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import com.elledor.mobile.android.AccountType;
import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.TrustDefenderProfiler;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.ui.billpay.TransferMoneyCompleteFragment;
import com.elledor.mobile.android.ui.billpay.TransferMoneyConfirmFragment;
import com.elledor.mobile.android.ui.billpay.TransferMoneyHistoryFragment;
import com.elledor.mobile.android.ui.billpay.TransferMoneyStartFragment;
import com.elledor.mobile.android.ui.util.TransactionHistoryState;
import com.elledor.mobile.rest.bean.MoneyTransferActionBean;
import com.elledor.mobile.rest.bean.TransactionBean;
import com.elledor.mobile.rest.bean.request.ApplicationRequestBean;
import com.elledor.mobile.rest.bean.request.MoneyTransferRequestBean;
import com.elledor.mobile.rest.bean.request.SearchRequestBean;
import com.elledor.mobile.rest.bean.result.MoneyTransferResultBean;
import com.elledor.mobile.rest.bean.result.MoneyTransferStartResultBean;
import com.elledor.mobile.rest.bean.result.MoneyTransferStartResultBean.Account;
import com.elledor.mobile.rest.bean.result.MoneyTransferStartResultBean.Recipient;
import com.elledor.mobile.rest.bean.result.ResultBean;
import com.elledor.mobile.rest.bean.result.SearchResultBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Transfer Money Activity
 */
public class TransferMoneyActivity extends BaseActivity {
  private static final String TAG = TransferMoneyActivity.class.getSimpleName();

  static final HttpMethod requestMethod = HttpMethod.POST;

  /** Compares Recipients based on name. */
  public static Comparator<MoneyTransferStartResultBean.Recipient> recipientComparator = new Comparator<MoneyTransferStartResultBean.Recipient>() {
    // Uses String.compareTo, which is case-sensitive: "Zoe" sorts before "adam" because uppercase
    // letters come first. A null name throws NullPointerException.
    public int compare(final MoneyTransferStartResultBean.Recipient r1,
        final MoneyTransferStartResultBean.Recipient r2) {
      return r1.getName().compareTo(r2.getName());
    }
  };

  /**
   * Localized tab labels set in onCreate; currentTab follows the selected tab, and in onResult
   * case 0 it decides whether the list or the start form is shown.
   */
  String newTransferTab;
  String recentTransferTab;
  String currentTab;

  private TransferMoneyState transferState;

  /**
   * Parallel lists: accountNames.get(i) and accountIds.get(i) describe the same sponsor account.
   * recipientNames and recipientEmails line up with recipients in the same way.
   * loadAccountsAndRecipients and addRecipient rebuild each pair together.
   */
  ArrayList<String> accountNames = new ArrayList<String>();
  ArrayList<String> accountIds = new ArrayList<String>();
  ArrayList<String> recipientLabels = new ArrayList<String>(2);
  ArrayList<String> recipientIds = new ArrayList<String>(2);
  ArrayList<String> recipientEmails = new ArrayList<String>();
  ArrayList<Recipient> recipients = new ArrayList<Recipient>();
  ArrayList<String> recipientNames = new ArrayList<String>();
  private TransferMoneyStartFragment initFragment;
  private TransferMoneyHistoryFragment listFragment;
  private TransferMoneyConfirmFragment confirmFragment;
  private TransferMoneyCompleteFragment completeFragment;

  /**
   * Set to 1 after the start data loads, 2 at confirm, 3 after completion and 4 when the history
   * list is shown.
   */
  private int stepIndex = 0;

  /**
   * recentTask holds the history-paging request, and requestTask holds the init, confirm or
   * complete request. Each new request overwrites its field, so onPause cancels only the latest
   * task of each kind.
   */
  TransferMoneyTask recentTask = null;
  TransferMoneyTask requestTask = null;
  private App app;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Removes the back-stack entry named "transfermoney_init" and every entry above it, which
    // clears fragments that earlier start-form results pushed.
    getSupportFragmentManager().popBackStack("transfermoney_init", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    setContentView(R.layout.transfer_money);

    app = App.getInstance();
    newTransferTab = getString(R.string.tab_new_transfer);
    recentTransferTab = getString(R.string.tab_recent_transfer);
    currentTab = newTransferTab;
    getUiHelper().setupActionBar(getString(R.string.title_transfer_money));
    setupTabs(newTransferTab, recentTransferTab);
    // Reuses a state object from getLastNonConfigurationInstance when one is available, so form
    // data and history pages carry over. Otherwise it starts fresh.
    transferState = (TransferMoneyState) getLastNonConfigurationInstance();
    if (transferState == null) {
      transferState = new TransferMoneyState(this);
    }

    // Only the recent tab shows the list without a request; any other tab id, including the
    // new-transfer tab, starts a new init load.
    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      public void onTabChanged(final String tabId) {
        currentTab = tabId;
        if (!tabId.equalsIgnoreCase(newTransferTab)) {
          if (tabId.equalsIgnoreCase(recentTransferTab)) {
            showRecentTransfers();
            return;
          }
        }
        loadTransferInit();
      }
    });
    // currentTab is still the new-transfer tab at this point, so the result of this load opens the
    // start form.
    loadTransferInit();
  }

  @Override
  protected void onResume() {
    super.onResume();
    getUiHelper().setupActionBar(getString(R.string.title_transfer_money));
  }

  @Override
  protected void onPause() {
    super.onPause();
    // AsyncTask skips onPostExecute for a cancelled task, so no fragment swap is attempted after
    // the activity pauses.
    if (recentTask != null) {
      recentTask.cancel(true);
    }
    if (requestTask != null) {
      // The dialog is cancelled before the task so it is not left on screen over a paused
      // activity.
      if (requestTask.getProgressDialog().isShowing()) {
        requestTask.getProgressDialog().cancel();
      }
      requestTask.cancel(true);
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  /**
   * Called to show the 'recent transfer list'.
   */
  public final void showRecentTransfers() {
    // If no history has been loaded, an init request starts, but the list is still shown at once
    // with the current page state. Because currentTab is then the recent tab, the init result
    // shows the list again with the loaded history.
    if (transferState.pageState.getTransactions() == null) {
      loadTransferInit();
    }
    showTransferList();
  }

  @Override
  public void onBackPressed() {
    if (slidingMenu != null) {
      // With the menu open, back only asks to log out.
      if (slidingMenu.isMenuShowing()) {
        trackClick("Transfer Money", "OnBackPressed, Log Out");
        showDialog(-99);
        return;
      }
    }
    // The first fragment whose canHandleBack() is true takes the back press; only when none does is it passed
    // to the default handling.
    if (initFragment != null && initFragment.canHandleBack()) {
      initFragment.goBack();
    } else if (confirmFragment != null && confirmFragment.canHandleBack()) {
      // Return to the previous fragment
      getSupportFragmentManager().popBackStack();
    } else if (completeFragment != null && completeFragment.canHandleBack()) {
      completeFragment.goBack();
    } else if (listFragment != null && listFragment.canHandleBack()) {
      listFragment.goBack();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Return the account type description.
   *
   * @return The account type description.
   */
  public final String getAccountTypeName() {
    // A null account type, or any type not listed below, falls back to the plain one-account name.
    AccountType accountType = app.getUserSession().getAccountType();
    if (accountType != null) {
      switch (accountType) {
        case ONEACCOUNT_EDGE:
          return getString(R.string.transfer_money_one_account_edge_name);
        case ONEACCOUNT_FLEX:
          return getString(R.string.transfer_money_one_account_flex_name);
        case ONEACCOUNT_PREMIER:
          return getString(R.string.transfer_money_one_account_premier_name);
        case ONEACCOUNT:
          return getString(R.string.transfer_money_one_account_name);
        default:
          break;
      }
    }
    return getString(R.string.transfer_money_one_account_name);
  }

  /**
   * Starts loading the initial transfer data.
   */
  final void loadTransferInit() {
    // Asking for history makes the init response carry the transactions that onResult case 0
    // stores through showHistory.
    MoneyTransferRequestBean transReq = new MoneyTransferRequestBean();
    transReq.setShowHistory(true);
    requestTask = new TransferMoneyTask(this, 0, transReq, "/moneyTransfer/init",
        true);
    requestTask.execute(NO_PARAMS);
  }

  /**
   * Confirm a transfer.
   *
   * @param amount
   *          The amount as a String.
   * @param from
   *          The account ID to transfer from.
   * @param to
   *          The account ID to transfer to, or "otheroneaccount".
   * @param recipientEmail
   *          The recipient email, if {@code to} is "otheroneaccount".
   * @param subject
   *          The subject, if {@code to} is "otheroneaccount".
   * @param note
   *          The note, if {@code to} is "otheroneaccount".
   */
  public final void confirmTransfer(final String amount, final String from, final String to,
      final String recipientEmail, final String subject, final String note) {
    // No PIN is sent at the confirm step; only completeTransfer passes one.
    MoneyTransferActionBean transfer = buildActionBean(amount, from, to, recipientEmail, subject,
        note, null);
    MoneyTransferRequestBean transReq = new MoneyTransferRequestBean.Builder().setTransfer(transfer)
        .create();
    requestTask = new TransferMoneyTask(this, 1, transReq,
        "/moneyTransfer/confirm", true);
    requestTask.execute(NO_PARAMS);
  }

  /**
   * Builds a MoneyTransferActionBean, used by {@link #confirmTransfer} and
   * {@link #completeTransfer(String, String, String, String, String, String, String)}.
   *
   * @param amount
   *          The amount as a String.
   * @param from
   *          The account ID to transfer from.
   * @param to
   *          The account ID to transfer to, or "otheroneaccount".
   * @param recipientEmail
   *          The recipient email, if {@code to} is "otheroneaccount".
   * @param subject
   *          The subject, if {@code to} is "otheroneaccount".
   * @param note
   *          The note, if {@code to} is "otheroneaccount".
   * @param pin
   *          The PIN, if required.
   */
  private MoneyTransferActionBean buildActionBean(final String amount, final String from,
      final String to, final String recipientEmail, final String subject, final String note,
      final String pin) {
    // Double.parseDouble throws NumberFormatException for text such as "12,50" or "" and
    // NullPointerException for null, so callers must pass a plain decimal amount. Note that "1e3"
    // parses as 1000.0.
    MoneyTransferActionBean.Builder builder = new MoneyTransferActionBean.Builder()
        .setAmount(Double.parseDouble(amount)).setFrom(from).setTo(to).setPin(pin);
    getApplicationContext();
    MoneyTransferActionBean transfer = builder
        .setTrustDefenderSessionID(TrustDefenderProfiler.getSessionId())
        .create();

    // The match ignores case, so "OtherOneAccount" also counts; for every other destination the
    // email, subject and note stay unset on the bean.
    if ("otheroneaccount".equalsIgnoreCase(to)) {
      // Only include these on other 1account transfers
      transfer.setRecipientEmail(recipientEmail);
      transfer.setSubject(subject);
      transfer.setNote(note);
    }
    return transfer;
  }

  /**
   * Loads more history.
   *
   * @param endDate
   *          The end date.
   * @return True if a request was started.
   */
  public final boolean loadMoreHistory(final Calendar endDate) {
    // A null endDate starts no request and returns false.
    if (endDate != null) {
      trackEvent("Transfer Money", "History", "Load More");
      // Paging starts after the rows already held; for example, with 25 loaded transactions the
      // next page is requested from offset 25. History must already be loaded, because
      // getTransactions() is dereferenced here.
      transferState.pageState.setOffset(transferState.pageState
          .getTransactions().size());
      ApplicationRequestBean app = new ApplicationRequestBean.Builder()
          .setNeedBalance(true).create();
      MoneyTransferRequestBean transReq = new MoneyTransferRequestBean.Builder().setApplication(app).create();
      SearchRequestBean history = new SearchRequestBean();
      history.setEndDate(endDate.getTime());
      transReq.setHistory(history);
      // Id 3 makes onResult append this page through showHistory(..., true) and then show the
      // list.
      recentTask = new TransferMoneyTask(this, 3, transReq, "/moneyTransfer/recent", false);
      recentTask.execute(NO_PARAMS);
      return true;
    }
    return false;

  }

  /**
   * Completes the transfer, with the PIN if one is needed.
   */
  public final void completeTransfer(final String amount, final String from, final String to,
      final String recipientEmail, final String subject, final String note, final String pin) {
    Calendar startDate = Calendar.getInstance();
    startDate.getTime();

    MoneyTransferActionBean transfer = buildActionBean(amount, from, to, recipientEmail, subject,
        note, pin);
    // Asking for balances and history lets onResult case 2 refresh the stored transaction history
    // along with the completion screen.
    ApplicationRequestBean app = new ApplicationRequestBean.Builder().setNeedBalance(true).create();
    MoneyTransferRequestBean transReq = new MoneyTransferRequestBean.Builder().setTransfer(transfer).setApplication(app)
        .setShowHistory(true).create();
    requestTask = new TransferMoneyTask(this, 2, transReq, "/moneyTransfer/complete",
        true);
    requestTask.execute(NO_PARAMS);

  }

  @Override
  protected final void handleResultCode(final int id) {
    // Only request 0 goes to the inherited result-code handling; codes for requests 1, 2 and 3 are
    // ignored here.
    switch (id) {
      case 0:
        super.handleResultCode(id);
        break;
      default:
    }
  }

  @Override
  protected final void onResult(final int id, final ResultBean response) {
    MoneyTransferResultBean transResp = (MoneyTransferResultBean) response;

    switch (id) {
      case 0: {
        Bundle args = new Bundle();
        MoneyTransferStartResultBean transStart = transResp.getTransferStart();
        double minAddMoney = transStart.getMinAddMoney();
        double minSendMoney = transStart.getMinSendMoney();
        ArrayList<Account> accounts = transStart.getSponsorAccounts();

        // The recipients field is replaced by the server's prior recipients, and addRecipient
        // later appends to this same list.
        recipients = transResp.getTransferStart().getPriorRecipients();
        loadAccountsAndRecipients(accounts, recipients);
        showHistory(transResp, false);
        stepIndex = 1;
        // If the user switched to the recent tab while the load ran, the list is shown instead of
        // the start form.
        if (currentTab.equals(recentTransferTab)) {
          showTransferList();
        } else {

          initFragment = new TransferMoneyStartFragment();
          // The start form shares transferState.formData, so entered values and the account and
          // recipient lists survive a new fragment instance.
          initFragment.setFormData(transferState.formData);

          FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
          fragmentTransaction.replace(R.id.generic_frame, initFragment);
          fragmentTransaction.addToBackStack("transfermoney_init");
          // commitAllowingStateLoss lets a result arrive after the activity's state has been saved
          // without throwing; the swap may then be lost on restore.
          fragmentTransaction.commitAllowingStateLoss();
        }
        break;
      }
      case 1: {
        Bundle args = new Bundle();

        MoneyTransferActionBean transfer = transResp.getTransfer();
        if (transfer != null) {
          String toId = transfer.getTo();
          int index = recipientIds.indexOf(transfer.getTo());
          // Looks the destination id up in the parallel recipientIds and recipientLabels lists and
          // shows the matching label. If the id is not found, indexOf returns -1 and the raw id is
          // shown instead.
          String label = (index >= 0 ? recipientLabels.get(index) : toId);
          args.putDouble("amount", transfer.getAmount());
          args.putString("to", label);
          args.putString("toId", transfer.getTo());
          args.putString("from", transfer.getFromAccountDesc());
          args.putString("fromId", transfer.getFrom());
          args.putString("recipient", transfer.getRecipientEmail());
          args.putString("subject", transfer.getSubject());
          args.putString("note", transfer.getNote());
          args.putBoolean("pinNeeded", transfer.isPinNeeded());
          args.putStringArrayList("messages", transfer.getMessages());
        }
        // Step 2 and the confirm fragment are set up even when the response has no transfer, in
        // which case the fragment gets an empty Bundle.
        stepIndex = 2;

        confirmFragment = new TransferMoneyConfirmFragment();
        confirmFragment.setArguments(args);
        confirmFragment.setFormData(transferState.formData);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.generic_frame, confirmFragment);
        fragmentTransaction.addToBackStack("transfermoney_confirm");
        fragmentTransaction.commitAllowingStateLoss();
        break;
      }
      case 2: {

        Bundle args = new Bundle();

        MoneyTransferActionBean transfer = transResp.getTransfer();
        // Without a transfer in the response, nothing changes: no fragment, no history update and
        // no step change.
        if (transfer != null) {
          args.putDouble("amount", transfer.getAmount());
          args.putString("to", transfer.getToAccountDesc());
          args.putString("recipient", transfer.getRecipientEmail());
          args.putStringArrayList("messages", transfer.getMessages());
          args.putString("subject", transfer.getSubject());
          args.putString("note", transfer.getNote());

          completeFragment = new TransferMoneyCompleteFragment();
          completeFragment.setArguments(args);

          FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
          fragmentTransaction.replace(R.id.generic_frame, completeFragment);
          fragmentTransaction.addToBackStack("transfermoney_complete");
          fragmentTransaction.commitAllowingStateLoss();

          // Update the transaction history
          SearchResultBean history = transResp.getHistory();
          if (history != null) {
            // History from the completion response replaces the stored list rather than appending
            // to it.
            transferState.pageState.setTransactions(history
                .getTransactions());
            transferState.pageState.setHasMore(history.isHasMore());
            transferState.pageState.setLastUpdated(history.getStartDate());
          }

          stepIndex = 3;

          // Remember the recipient of this transfer
          addRecipient(transfer.getRecipientEmail(), transfer.getName());
        }
        break;
      }
      case 3: {
        // A history page is appended to the loaded transactions and the list is shown again.
        showHistory(transResp, true);
        break;
      }
      default:
    }
  }

  /**
   * Adds transactions to list. Called while loading more history, and
   * when loading all history.
   *
   * @param transResp
   * @param append
   *          True if incremental, otherwise false.
   */
  private void showHistory(final MoneyTransferResultBean transResp, final boolean append) {
    TransactionHistoryState pageState = transferState.pageState;
    // Messages are stored on every call, even when the response carries no history.
    pageState.setParams(transResp.getMessages());
    SearchResultBean accountData = transResp.getHistory();
    if (accountData != null) {
      ArrayList<TransactionBean> trans = accountData.getTransactions();
      pageState.setHasMore(accountData.isHasMore());
      pageState.setLastUpdated(accountData.getStartDate());

      if (append) {
        // Appending needs the existing list to be non-null, which an earlier non-append load
        // provides.
        pageState.getTransactions().addAll(trans);
        showTransferList();
      } else {
        // A full load only replaces the stored list; the caller decides whether to show it.
        pageState.setTransactions(trans);
      }
    }
  }

  /**
   * Adds new Recipient to shared persistent list.
   *
   * @param recipEmail
   *          The recipient email.
   * @param recipName
   *          The recipient name.
   */
  @SuppressWarnings("unchecked")
  private void addRecipient(final String recipEmail, final String recipName) {
    // A null email, or one already in recipientEmails, leaves everything unchanged.
    if (recipEmail != null && !recipientEmails.contains(recipEmail)) {
      Recipient recip = new Recipient();
      recip.setEmail(recipEmail);
      // A recipient with a null or empty name is not added, but the form data below is still
      // refreshed with the current lists.
      if (recipName != null && !recipName.equals("")) {
        recip.setName(recipName);

        recipients.add(recip);
        // The list is sorted by name first, and then both parallel lists are rebuilt, so index i
        // of recipientNames and recipientEmails matches recipients.get(i).
        Collections.sort(recipients, recipientComparator);
        recipientNames.clear();
        recipientEmails.clear();
        for (Recipient rec : recipients) {
          recipientNames.add(rec.getName());
          recipientEmails.add(rec.getEmail());
        }
      }

      transferState.formData.setRecipients(recipients);
      transferState.formData.setMemos(recipientEmails);
      transferState.formData.setNotes(recipientNames);
    }
  }

  /**
   * Shows the list of recent transfers.
   */
  private void showTransferList() {
    // A new fragment is pushed on each call, so repeated calls add several "transfermoney_list"
    // entries to the back stack.
    listFragment = new TransferMoneyHistoryFragment();
    listFragment.setPageState(transferState.pageState);
    stepIndex = 4;
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.generic_frame, listFragment);
    fragmentTransaction.addToBackStack("transfermoney_list");
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * Refreshes accounts and recipients.
   *
   * @param accounts
   * @param recipientList
   */
  private void loadAccountsAndRecipients(final ArrayList<Account> accounts,
      final ArrayList<Recipient> recipientList) {
    // New list objects are assigned rather than clearing the old ones, so lists handed to the form
    // data earlier keep their previous contents.
    transferState.formData.setRecipients(recipientList);

    recipientEmails = new ArrayList<String>();
    recipientNames = new ArrayList<String>();
    for (Recipient rec : recipientList) {
      recipientNames.add(rec.getName());
      recipientEmails.add(rec.getEmail());
    }
    accountNames = new ArrayList<String>();
    accountIds = new ArrayList<String>();

    for (Account acct : accounts) {
      accountNames.add(acct.getAccountName());
      accountIds.add(acct.getAccountID());
    }
    transferState.formData.setLabels(accountNames);
    transferState.formData.setValues(accountIds);
  }
}
