// jsql stand-in.
package cc.mimerio.jsql.transfer;

import java.sql.*;

public interface ResultSetTransfer {

    Object transfer(ResultSet resultSet) throws SQLException;
}
