package esac.archive.pla.cl.remoting;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.remoting.IArchiveService;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Stand-in for the archive's remote server: its database is an in-memory H2 database, made once
 * per JVM from archive.sql. Sign-in is not rebuilt: every user is let in.
 */
public class PLAServiceProxy implements IArchiveService {
    private static final String DATABASE = "jdbc:h2:mem:archive;DB_CLOSE_DELAY=-1";

    static {
        try (Connection connection = DriverManager.getConnection(DATABASE)) {
            connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/archive.sql'");
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Runs the query for one page, and tells in the answer's pagination how many rows the whole
     * query has.
     */
    public IResultBean getMetadata(UserTO userTO, String query, PaginationQB pagination) throws Exception {
        try (Connection connection = DriverManager.getConnection(DATABASE)) {
            ResultSet count = connection.createStatement().executeQuery("SELECT COUNT(*) FROM (" + query + ")");
            count.next();
            PreparedStatement page = connection.prepareStatement(query + " LIMIT ? OFFSET ?");
            page.setInt(1, pagination.getPageSize());
            page.setInt(2, (pagination.getPage() - 1) * pagination.getPageSize());
            ResultSet rows = page.executeQuery();
            ResultSetMetaData columns = rows.getMetaData();
            ResultBean resultBean = new ResultBean();
            while (rows.next()) {
                ResultBeanItem item = new ResultBeanItem();
                for (int i = 1; i <= columns.getColumnCount(); i++) {
                    item.setAttribute(columns.getColumnLabel(i), rows.getObject(i));
                }
                resultBean.addItem(item);
            }
            resultBean.setPaginationRB(new PaginationRB(pagination.getPage(), pagination.getPageSize(), count.getInt(1)));
            return resultBean;
        }
    }
}
