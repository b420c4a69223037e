/*
 * Gives access to the configuration table, whose entity is declared with a Void id type, and
 * routes refresh through a named method.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.domain.Configuration;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ConfigurationDao extends BaseDaoImpl<Configuration, Void> {

    public ConfigurationDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Configuration.class);
    }

    /**
     * Returns every configuration row exactly as the base query does.
     */
    @Override
    public List<Configuration> queryForAll() throws SQLException {
        return super.queryForAll();
    }

    @Override
    public int refresh(Configuration data) throws SQLException {
        return refreshConfiguration(data);
    }

    /**
     * Calls super.refresh; calling refresh here would recurse through the override without end.
     */
    public int refreshConfiguration(Configuration configuration) throws SQLException {
        return super.refresh(configuration);
    }

}
