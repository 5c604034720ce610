package cc.mimerio.jsql.transfer;

import java.sql.*;

/** Stand-in for the jsql library. */
public interface ResultSetTransfer {

    Object transfer(ResultSet resultSet) throws SQLException;
}
