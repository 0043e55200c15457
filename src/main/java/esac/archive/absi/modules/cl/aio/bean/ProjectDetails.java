package esac.archive.absi.modules.cl.aio.bean;

import java.io.Serializable;

/**
 * This object defines the parameters required for each project.
 */
public class ProjectDetails implements Serializable {
	
	private static final long serialVersionUID = 7332606585601886711L;
	/**
	 * The field is static, so every instance shares one project, and each new instance overwrites
	 * the value for all of them.
	 */
	private static String project;
	
	public ProjectDetails (String project) {		
		setProject(project);
	}

	public static void setProject (String thisProject) {
			project = thisProject;
	}
}
