/*
 * Reads the stored cloud panel rows through ORMLite, answering lookups by serial number, account
 * email, subscription flag and email-plus-serial pair. Three finders load every row with
 * queryForAll and filter in memory, while the serial and email-plus-serial lookups match columns
 * in the database. Finders that catch SQLException print the trace and return an empty list or
 * null instead of throwing.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.cloud.model.ActiveCloud;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveCloudDao extends BaseDaoImpl<ActiveCloud, Integer> {

    public ActiveCloudDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ActiveCloud.class);
    }

    /**
     * Collects the serial number of every stored row in query order; a failed query yields an
     * empty list.
     */
    public List<String> getSerialNumbers() {
        List<String> serialNumbers = new ArrayList<>();

        try {
            for (ActiveCloud activeCloud : queryForAll()) {
                serialNumbers.add(activeCloud.getSerialNumber());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return serialNumbers;
    }

    public List<ActiveCloud> findBySerialNumber(String serialNumber) throws SQLException {
        // Binding the serial as a SelectArg sends it as a statement parameter rather than text
        // placed inside the SQL.
        SelectArg serialNumberArg = new SelectArg(serialNumber);
        return queryBuilder().where().eq("numero_de_serie", serialNumberArg).query();
    }


    public List<ActiveCloud> findByAccountEmails(List<String> accountEmails) {
        List<ActiveCloud> filteredList = new ArrayList<>();

        try {
            // A null or empty email list returns an empty result without touching the database.
            // Each row is compared to every email, so an email listed twice adds the same row
            // twice.
            if(accountEmails != null && !accountEmails.isEmpty()) {
                for (ActiveCloud activeCloud : queryForAll()) {
                    for(String accountEmail : accountEmails) {
                        if (accountEmail.equals(activeCloud.getAccountEmail())) {
                            filteredList.add(activeCloud);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return filteredList;
    }

    public List<ActiveCloud> findActive() {
        List<ActiveCloud> activeClouds = new ArrayList<>();

        try {
            for (ActiveCloud activeCloud : queryForAll()) {
                if (activeCloud.getSubscribed()) {
                    activeClouds.add(activeCloud);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return activeClouds;
    }

    public ActiveCloud findByEmailAndSerialNumber(String email, String serialNumber) {
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("cloud_account_email", email);
            fieldValues.put("numero_de_serie", serialNumber);

            List<ActiveCloud> activeClouds = queryForFieldValues(fieldValues);
            // Only the first match is returned; no match or a failed query gives null.
            if(!activeClouds.isEmpty()) {
                return activeClouds.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

}
