package alsaro;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 * The program's one connection to MariaDB. It opens when the class is first used, from Main's
 * new CRUD() or from MainUi's first query. The URL, user and password come from the system
 * properties db.url, db.user and db.password; the defaults match schema.sql.
 */
public class CRUD {
  public static Statement stmt;

  static {
    try {
      stmt = DriverManager.getConnection(
        System.getProperty("db.url", "jdbc:mariadb://localhost:3306/alsaro"),
        System.getProperty("db.user", "alsaro"),
        System.getProperty("db.password", "alsaro")).createStatement();
    } catch (SQLException e) {
      JOptionPane.showMessageDialog(null, e);
    }
  }
}
