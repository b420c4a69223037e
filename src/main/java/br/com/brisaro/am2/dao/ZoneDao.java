/*
 * ORMLite data access object for Zone rows keyed by their Integer id; its queries and updates come
 * from BaseDaoImpl.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.domain.Zone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ZoneDao extends BaseDaoImpl<Zone, Integer> {

    public ZoneDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Zone.class);
    }

}
