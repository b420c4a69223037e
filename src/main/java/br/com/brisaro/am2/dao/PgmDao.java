/*
 * Gives typed ORMLite access to the PGM table, adding nothing beyond the inherited DAO operations.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.domain.Pgm;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class PgmDao extends BaseDaoImpl<Pgm, Integer> {

    public PgmDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Pgm.class);
    }

}
