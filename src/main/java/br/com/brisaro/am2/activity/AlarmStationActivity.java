/*
 * Shows a form for creating or editing an alarm station: name, panel model, connection type (DNS
 * or IP), host, TCP port, IMEI, MAC and version. Each editable field has an input filter that
 * rejects bad keystrokes and a text watcher that revalidates on every change, marks errors and
 * then calls updateButtonsState, which enables the create and update buttons together only when
 * name, port and the host for the chosen connection type are all valid. populateStation copies the
 * form into an AlarmStation. searchStations starts UDPService on Wi-Fi; replies come back through
 * onResult, and picking one in the dialog fills the IP, port and model fields.
 */
package br.com.brisaro.am2.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.communication.UDPResultReceiver;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.ConnectionType;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.filter.NumericRangeFilter;
import br.com.brisaro.am2.service.UDPService;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.SearchStationResult;

import java.sql.SQLException;
import java.util.List;
import java.util.regex.Pattern;

public class AlarmStationActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, UDPResultReceiver.ResultListener {

    /**
     * Handed to UDPService inside the search intent so the service can post results back; its
     * listener is this activity, so replies arrive in onResult on the handler created in onCreate.
     */
    public UDPResultReceiver receiver;
    protected Context context;
    private ProgressDialog progressDialog;
    private ArrayAdapter<SearchStationResult> stationAdapter;
    private Pattern urlPattern = Pattern.compile("\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    /**
     * One octet: 250-255, 200-249, any three digits starting with 0 or 1, 10-99, or a single
     * digit, so "010" is accepted as well as "10".
     */
    final String IPADDRESS_PATTERN =
            "(25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])";

    Pattern ipAddressPattern = Pattern.compile(
            "^(" + IPADDRESS_PATTERN + "\\.){3}" +
                    IPADDRESS_PATTERN + "{1}" + "$");
    /**
     * Station being edited, loaded in onStart from the "AlarmStationID" extra; isNameAvailable
     * uses it to let a station keep its own name. Stays null if the query throws.
     */
    protected AlarmStation alarmStation = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_station);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.title_my_places);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        // Kept so the alert dialogs built inside listeners can use this activity as their context.
        context = this;

        stationAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item);
        progressDialog = new ProgressDialog(this);
        // Spinners are set up before registerWatchers, because the watchers call
        // updateButtonsState, which reads the connection spinner's selected item.
        setupSpinners();
        setupFilters();
        receiver = new UDPResultReceiver(new Handler());
        receiver.setListener(this);
        // Registered after setupFilters, so watchers only ever see text the filters have accepted.
        registerWatchers();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Hides a progress dialog that may still be showing from a search when the activity comes
        // back to the foreground.
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }

        // Missing extra gives ID 0, which is passed to queryForId like any other ID.
        int alarmStationID = getIntent().getIntExtra("AlarmStationID", 0);
        try {
            this.alarmStation = getHelper().getAlarmStationDao().queryForId(alarmStationID);
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the buttons on every resume, since the stored station loaded in onStart can
        // change the name check's outcome.
        updateButtonsState();
    }

    @Override
    public void onPause() {
        super.onPause();
        EditText name = (EditText) findViewById(R.id.alarm_station_name_edit_text);
        // Hides the soft keyboard; the name field's window token identifies the window, so any
        // field on the form would do.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
    }

    private void registerWatchers() {
        registerNameWatcher();
        registerIpWatcher();
        registerUrlWatcher();
        registerPortWatcher();
    }

    private void updateButtonsState() {
        Button newStationButton = (Button) findViewById(R.id.new_alarm_station_button);
        Button updateStationButton = (Button) findViewById(R.id.update_alarm_station_button);
        Spinner connectionSpinner = (Spinner) findViewById(R.id.connection_type_spinner);
        ConnectionType connectionType = (ConnectionType) connectionSpinner.getSelectedItem();

        // Only the host field for the selected connection type counts: with DNS an invalid IP
        // field is ignored, and the other way round.
        if (isNameAvailable() && isPortValid()
                && ((connectionType == ConnectionType.DNS && isUrlValid())
                    || (connectionType == ConnectionType.IP && isIpValid()))) {
            newStationButton.setEnabled(true);
            updateStationButton.setEnabled(true);
        } else {
            newStationButton.setEnabled(false);
            updateStationButton.setEnabled(false);
        }
    }

    private void registerPortWatcher() {
        EditText portText = (EditText) findViewById(R.id.tcp_port_edit_text);
        portText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after the filters have accepted the change, so validation
                // sees the final text.
                validatePort();
            }
        });
    }

    private void registerUrlWatcher() {
        EditText urlText = (EditText) findViewById(R.id.url_edit_text);
        urlText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateUrl();
            }
        });
    }

    private void registerIpWatcher() {
        EditText ipText = (EditText) findViewById(R.id.ip_address_edit_text);
        ipText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateIp();
            }
        });
    }

    /**
     * Registra o monitoramento de mudança que análise a validade do nome digitado, alterando o estado
     * do botão conforme a validade dele.
     */
    private void registerNameWatcher() {
        EditText name = (EditText) findViewById(R.id.alarm_station_name_edit_text);

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateName();
            }
        });
    }

    private void setupSpinners() {
        setupModelSpinner();
        setupConnectionSpinner();
    }

    private void setupFilters() {
        setupPortFilter();
        setupIpFilter();
        setupUrlFilter();
    }

    private void setupUrlFilter() {
        EditText urlText = (EditText) findViewById(R.id.url_edit_text);
        urlText.setFilters(new InputFilter[]{
                        new InputFilter() {
                            // Rejects the whole insertion if any inserted character is whitespace;
                            // returning null keeps the insertion unchanged.
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (Character.isWhitespace(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        },
                        new InputFilter.LengthFilter(100)});
    }

    private void setupIpFilter() {
        EditText ipAddressEditText = (EditText) findViewById(R.id.ip_address_edit_text);

        InputFilter ipAddressFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only insertions are checked; deletions (end == start) always pass, so the user
                // can still clear the field.
                if (end > start) {
                    String destTxt = dest.toString();
                    // Builds the text as it would look after the edit. Example: dest "19", dstart
                    // = dend = 2, source "2" gives "192".
                    String resultingTxt = destTxt.substring(0, dstart) +
                            source.subSequence(start, end) +
                            destTxt.substring(dend);
                    // Allows partial addresses while typing: "192", "192." and "192.168.0" match,
                    // but "192..1" or five groups do not. Each group has at most three digits.
                    if (!resultingTxt.matches ("^\\d{1,3}(\\" +
                            ".(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                        return "";
                    } else {
                        // A trailing dot produces no empty element here, so "192." splits into
                        // just "192"; every element parses, because the regex allows only digits.
                        String[] splits = resultingTxt.split("\\.");

                        for (String split : splits) {
                            // Rejects an edit that would make any group exceed 255, for example
                            // typing "6" after "25" gives 256. Lower bounds and the full
                            // four-group form are checked later by isIpFormatValid.
                            if (Integer.valueOf(split)>255) {
                                return "";
                            }
                        }
                    }
                }
                return null;
            }
        };

        ipAddressEditText.setFilters(new InputFilter[]{ipAddressFilter});
    }

    private void setupPortFilter() {
        EditText port = (EditText) findViewById(R.id.tcp_port_edit_text);
        // Bounds match isPortInRange (1 to 9999), so the filter and the validator agree on the
        // port range.
        NumericRangeFilter portFilter = new NumericRangeFilter("1", "9999");
        port.setFilters(new InputFilter[]{portFilter});
    }

    private void setupModelSpinner() {
        Spinner modelSpinner = (Spinner) findViewById(R.id.alarm_station_model_spinner);
        // Spinner positions follow PanelModel.values() order; selectModel relies on this when it
        // picks a model by code.
        ArrayAdapter<PanelModel> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, PanelModel.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(adapter);
    }

    private void setupConnectionSpinner() {
        Spinner connectionSpinner = (Spinner) findViewById(R.id.connection_type_spinner);
        ArrayAdapter<ConnectionType> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ConnectionType.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        connectionSpinner.setAdapter(adapter);
        // This activity receives the selection, switches the URL and IP rows and refreshes the
        // buttons.
        connectionSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ConnectionType connectionType = (ConnectionType) parent.getItemAtPosition(position);
        LinearLayout urlLayout = (LinearLayout) findViewById(R.id.url_layout);
        LinearLayout ipLayout = (LinearLayout) findViewById(R.id.ip_layout);


        // Only one host row is visible at a time, and the buttons are recomputed because validity
        // depends on which host field counts.
        switch (connectionType) {
            case DNS:
                urlLayout.setVisibility(View.VISIBLE);
                ipLayout.setVisibility(View.GONE);
                updateButtonsState();
                break;
            case IP:
                urlLayout.setVisibility(View.GONE);
                ipLayout.setVisibility(View.VISIBLE);
                updateButtonsState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Popula o objeto AlarmStation com os dados introduzidos na tela. Utilizado para a criação de novo objeto
     * ou modificação de um existente.
     *
     * @param station Pode ser vazio ou uma instancia já existente.
     * @return Retornada instancia com parâmetros atualizados.
     */
    protected AlarmStation populateStation(AlarmStation station) {
        EditText alarmStationName = (EditText) findViewById(R.id.alarm_station_name_edit_text);
        Spinner alarmStationModelSpinner = (Spinner) findViewById(R.id.alarm_station_model_spinner);
        Spinner connectionTypeSpinner = (Spinner) findViewById(R.id.connection_type_spinner);
        EditText urlEditText = (EditText) findViewById(R.id.url_edit_text);
        EditText ipEditText = (EditText) findViewById(R.id.ip_address_edit_text);
        EditText tcpPortEditText = (EditText) findViewById(R.id.tcp_port_edit_text);
        EditText imeiEditText = (EditText) findViewById(R.id.imei_edit_text);
        EditText macEditText = (EditText) findViewById(R.id.mac_edit_text);
        EditText versionEditText = (EditText) findViewById(R.id.version_edit_text);


        station.setName(alarmStationName.getText().toString());
        station.setModel((PanelModel) alarmStationModelSpinner.getSelectedItem());
        station.setConnectionType((ConnectionType) connectionTypeSpinner.getSelectedItem());

        // Stays empty for any connection type other than DNS or IP.
        String host = "";
        switch (station.getConnectionType()) {
            case DNS:
                host = urlEditText.getText().toString();
                break;
            case IP:
                // Stores the IP without leading zeros; see normalizeIp.
                host = normalizeIp(ipEditText.getText().toString());
                break;
            default:
                break;
        }

        int port;
        try {
            port = Integer.parseInt(tcpPortEditText.getText().toString());
        } catch (NumberFormatException e) {
            // An empty or unparsable port is stored as 0.
            port = 0;
        }

        station.setHost(host);
        station.setPort(port);
        station.setMac(macEditText.getText().toString());
        station.setImei(imeiEditText.getText().toString());
        station.setVersion(versionEditText.getText().toString());

        return station;
    }

    private String normalizeIp(String originalIp) {
        String[] splits = originalIp.split("\\.");
        return String.valueOf(Integer.parseInt(splits[0])) + "." +
                String.valueOf(Integer.parseInt(splits[1])) + "." +
                String.valueOf(Integer.parseInt(splits[2])) + "." +
                String.valueOf(Integer.parseInt(splits[3]));
    }

    private boolean isPortValid() {
        EditText port = (EditText) findViewById(R.id.tcp_port_edit_text);

        return isPortInRange(port.getText().toString());
    }

    private boolean isPortInRange(String port) {
        // An empty field is invalid, so clearing the port disables the buttons.
        if ((port==null) || (port.isEmpty())) {
            return false;
        }
        try {
            int p = Integer.parseInt(port);
            // Example: "0" and "10000" are false, "9009" is true; text too large for int is caught
            // below and also gives false.
            return p>=1 && p<=9999;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private boolean isUrlValid() {
        EditText urlText = (EditText) findViewById(R.id.url_edit_text);
        String url = urlText.getText().toString();
        return (url != null) && (!url.isEmpty()) && (urlPattern.matcher(url).matches());
    }

    private boolean isIpValid() {
        EditText ipText = (EditText) findViewById(R.id.ip_address_edit_text);

        return isIpFormatValid(ipText.getText().toString());
    }

    private boolean isIpFormatValid(String ip) {
        // Unlike the keystroke filter, this needs all four octets, so "192.168.0" is accepted
        // while typing but keeps the buttons disabled.
        return (ip != null) && (!ip.isEmpty()) && (ipAddressPattern.matcher(ip).matches());
    }

    private boolean isNameAvailable() {
        EditText name = (EditText) findViewById(R.id.alarm_station_name_edit_text);
        String nameAsString = name.getText().toString();
        boolean nameValid;

        if ((nameAsString == null) || (nameAsString.isEmpty())) {
            nameValid = false;
        } else {
            try {
                // Looks up stations that already use this exact name; uses the shared
                // DatabaseHelper instance rather than getHelper.
                List<AlarmStation> st = DatabaseHelper.getInstance().getAlarmStationDao().findByName(nameAsString);
                // No match means the name is free.
                if (st == null || st.size() == 0) {
                    nameValid = true;
                } else {
                    /*
                    * Caso o nome da estação seja igual ao salvo no banco e for a mesma
                    * estação que esta sendo editada, não marca este campo como erro.
                    *
                    * Olhando apenas o código da instancia atual e o código da estação retornada pela query.
                    */
                    if (alarmStation == null) {
                        nameValid = false;
                    } else {
                        // Only the first match is compared: the name passes when that row has the
                        // same code as the station being edited.
                        nameValid = (alarmStation.getCode() == st.get(0).getCode());
                    }
                }
            } catch (SQLException e) {
                Log.e("GeneralError", e.getMessage(), e);
                // A database error counts as an unavailable name, so the buttons stay disabled.
                nameValid = false;
            }
        }
        return nameValid;
    }

    /**
     * Verifica a validade do nome digitado atraves da chamada de "isNameAvailable" e tratando
     * o identificação visual do erro.
     *
     * @see #isNameAvailable()
     */
    private void validateName() {
        EditText name = (EditText) findViewById(R.id.alarm_station_name_edit_text);
        if (isNameAvailable()) {
            // A null error removes the error marker from the field.
            name.setError(null);
        } else {
            name.setError(buildErrorText(getResources().getString(R.string.no_name_or_name_used_by_another_alarm_station)));
        }
        updateButtonsState();
    }
    /**
     * Verifica a validade da porta digitada atraves da chamada de "isPortValid" e tratando
     * o identificação visual do erro.
     *
     * @see #isPortValid()
     */
    private void validatePort() {
        EditText port = (EditText) findViewById(R.id.tcp_port_edit_text);
        if (isPortValid()) {
            port.setError(null);
        } else {
            port.setError(buildErrorText(getResources().getString(R.string.port_should_be_between_1_9999)));
        }
        updateButtonsState();
    }

    private void validateUrl() {
        Spinner connectionSpinner = (Spinner) findViewById(R.id.connection_type_spinner);
        ConnectionType connectionType = (ConnectionType) connectionSpinner.getSelectedItem();
        if (connectionType == ConnectionType.DNS) {
            EditText url = (EditText) findViewById(R.id.url_edit_text);
            if (isUrlValid()) {
                url.setError(null);
            } else {
                url.setError(buildErrorText(getResources().getString(R.string.host_address_not_valid)));
            }
            // Refreshes the buttons only while DNS is selected; in IP mode URL edits do not affect
            // them.
            updateButtonsState();
        }
    }

    private void validateIp() {
        Spinner connectionSpinner = (Spinner) findViewById(R.id.connection_type_spinner);
        ConnectionType connectionType = (ConnectionType) connectionSpinner.getSelectedItem();
        if (connectionType == ConnectionType.IP) {
            EditText ip = (EditText) findViewById(R.id.ip_address_edit_text);
            if (isIpValid()) {
                ip.setError(null);
            } else {
                ip.setError(buildErrorText(getResources().getString(R.string.ip_address_not_valid)));
            }
        }
        // Runs in either mode, so IP edits always refresh the buttons.
        updateButtonsState();
    }

    private SpannableStringBuilder buildErrorText(String text) {
        // Colours the whole error message black.
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);

        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(text);
        ssbuilder.setSpan(fgcspan, 0, text.length(), 0);

        return ssbuilder;
    }

    public void searchStations() {
        if (ConnectionHelper.isWifiConnected()) {
            // Empties results from earlier searches before the new replies are added in onResult.
            clearStationList();

            // Shows the progress dialog while stations are located
            showSearchProgress();

            // Starting the intent service
            Intent intent = new Intent(this, UDPService.class);
            intent.putExtra("nameTag", "UDPService");
            // The receiver is passed to the service inside the intent.
            intent.putExtra("receiverTag", receiver);
            startService(intent);
        } else {
            // Without Wi-Fi no search starts, and the user is told that Wi-Fi is needed.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(getResources().getString(R.string.wifi_disconnected));
            alertDialog.setMessage(getResources().getString(R.string.to_locate_plants_necessary_to_be_connect_to_wifi));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // show() is wrapped so that a failure to display the dialog is only logged and does
            // not end the activity.
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {

        Log.d("-ALARM-", "onReceiveResult: " + resultCode + " (resultData) " + resultData.get("ServiceTag"));

        // started is kept by the base class; replies that arrive while it is false are dropped.
        if (started) {
            // Each reply is either one station record "name;ip;port" or "DialogDismiss", which
            // ends the search.
            String message = resultData.getString("ServiceTag");
            if (!message.equals("DialogDismiss")) {
                String[] splits = message.split(";");
                if (isValidRecord(splits)) {
                    // Uses the untrimmed fields, in the order SearchStationResult takes them.
                    stationAdapter.add(new SearchStationResult(splits[0], "", splits[2], splits[1], ""));
                }
            } else {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // At the end of the search, shows the collected stations, or a failure dialog if
                // none were valid.
                if (!stationAdapter.isEmpty()) {
                    showStationPicker(stationAdapter);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(getResources().getString(R.string.localization_fail));
                    alertDialog.setMessage(getResources().getString(R.string.no_alarm_station_in_network));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean isValidRecord(String[] splits) {
        boolean valid;

        // Exactly three fields are needed; extra or missing semicolons reject the record.
        if (splits.length != 3) {
            valid = false;
        } else {

            String name = splits[0].trim();
            String ip = splits[1].trim();
            String port = splits[2].trim();

            // Fields are trimmed before checking, so spaces around the semicolons are accepted.
            valid = isNameValid(name) && isIpFormatValid(ip) && isPortInRange(port);
        }

        return valid;
    }

    protected void showSearchProgress() {
        try {
            progressDialog.setMessage(this.getResources().getString(R.string.locating_alarm_station));
            // Not cancelable: it stays up until a "DialogDismiss" reply or onStart hides it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showStationPicker(final ArrayAdapter<SearchStationResult> adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alarm_station_list));

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's position in the same adapter.
                SearchStationResult item = adapter.getItem(which);
                // Goes through the IP filter and watcher like typed text; the connection spinner
                // is not changed.
                setIpAddress(item.getIpDdns());
                setPort(item.getPort());
                // Example: a model string equal to ACTIVE_32_DUO.toString() selects that model's
                // code as the spinner position.
                selectModel(item.getModel());
            }
        });

        AlertDialog alert = builder.create();

        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIpAddress(String ipDdns) {
        ((EditText) findViewById(R.id.ip_address_edit_text)).setText(ipDdns);
    }

    private void setPort(String port) {
        ((EditText) findViewById(R.id.tcp_port_edit_text)).setText(port);
    }

    private void selectModel(String model) {
        ((Spinner) findViewById(R.id.alarm_station_model_spinner))
                .setSelection(model.equals(PanelModel.ACTIVE_20_ULTRA.toString()) ?
                        (int) PanelModel.ACTIVE_20_ULTRA.getCode() : model.equals(PanelModel.ACTIVE_32_DUO.toString()) ?
                        (int) PanelModel.ACTIVE_32_DUO.getCode() : model.equals(PanelModel.ACTIVE_20_ETHERNET.toString()) ?
                        (int) PanelModel.ACTIVE_20_ETHERNET.getCode() : 0);
    }

    protected void clearStationList() {
        stationAdapter.clear();
    }



    private boolean isNameValid(String name) {
        // Returns true for any input, so discovered records are checked only on IP and port.
        boolean nameValid = true;
        return nameValid;
    }

    protected Context getContext() {
        return this;
    }

    @Override
    protected void refreshContent() {

    }
}
