<jsp:useBean id="errorBeanId" class="esac.archive.absi.modules.cl.aio.bean.ErrorBean" scope="request"/>
<html>
<head><title>Data request error</title></head>
<body>
<h2>Error <jsp:getProperty name="errorBeanId" property="code"/></h2>
<p><jsp:getProperty name="errorBeanId" property="message"/></p>
</body>
</html>
