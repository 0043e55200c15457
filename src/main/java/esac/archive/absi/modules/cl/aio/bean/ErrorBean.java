package esac.archive.absi.modules.cl.aio.bean;

/**
 * The code and message of a data request error, shown by /jsp/downloaderror.jsp.
 */
public class ErrorBean {
    /**
     * Both fields stay 0 and null until their setters run; the page shows what was set.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
