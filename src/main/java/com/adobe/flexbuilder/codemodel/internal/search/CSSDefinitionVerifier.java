/*
 * Decides whether a raw CSS text occurrence really refers to the current definition and returns a
 * located, matched occurrence or null. For class and variable nodes it tries three checks in
 * order: a class reference at the occurrence, the component type of the enclosing rule's selector,
 * and an id in that selector. Any structural match gets potential 1.0 plus its containing
 * definition. If no structural check matches and textual matches are requested, style, class and
 * effect definitions yield a textual occurrence of potential 0.4. setDefinition must be called
 * before accept, and clear drops the definition.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.css.CSSOffsetInformation;
import com.adobe.flexbuilder.codemodel.css.CSSUtils;
import com.adobe.flexbuilder.codemodel.css.ICSSRuleSetData;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.css.CSSData;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EffectTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.StyleTagNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class CSSDefinitionVerifier
{
	/**
	 * Constructor.
	 */
	public CSSDefinitionVerifier(IProjectSpecification project)
	{
		// This project spec is used to find containing definitions and to resolve the project for
		// component-type lookups.
		fProject = project;
	}
	
	public void clear()
	{
		fDefinition = null;
	}

	public void setDefinition(IDefinition def)
	{
		fDefinition = def;
	}
	
	public IOccurrence accept(IOccurrence occurrence, SearchFilter filter)
	{
		// It handles id or class match here.
		if (fDefinition instanceof ClassNode || fDefinition instanceof VariableNode)
		{
			int start = occurrence.getStart();
			CSSDefinitionOccurrence result = new CSSDefinitionOccurrence(occurrence);
			CSSData cssData = new CSSData(occurrence.getPath());
						
			// Get basic replacement info.
			CSSUtils.ClassReferenceData data = CSSUtils.getClassReferenceData(cssData, start);
			if (data != null)
			{
				String textToCheck = data.fClassName;
				// The span is narrowed to the short name inside the class reference. For a short
				// name "Button" it runs from fShortNameStart to fShortNameStart plus 6.
				result.fStart = data.fShortNameStart;
				result.fEnd = result.fStart + fDefinition.getShortName().length();
				
				// Need package location of the file and the current file path.
				IPath definitionFilePath = new Path(fDefinition.getContainingFilePath());
				// The parent directories of the definition's file and the CSS file are compared;
				// when they are equal, an unqualified name is allowed to match.
				definitionFilePath = definitionFilePath.removeLastSegments(1);
				IPath currentFilePath = new Path(occurrence.getPath());
				currentFilePath = currentFilePath.removeLastSegments(1);
				
				boolean checkShortName = false;
				if (definitionFilePath.equals(currentFilePath))
					checkShortName = true;
				
				// We do have to add the package separators.
				IPath definitionPackagePath = new Path(textToCheck.replace('.', '/'));
				IPath definitionPackage = (textToCheck.indexOf('.') != -1 ? (IPath)definitionPackagePath.removeLastSegments(1) : new Path(""));	// We have a package, remove the type.
				
				// Add the package names.
				currentFilePath = currentFilePath.append(definitionPackage);

				// Do the comparison.
				// We can just do an .equals on short name when in the same package.
				if ((checkShortName && textToCheck.equals(fDefinition.getShortName())) || textToCheck.equals(fDefinition.getQualifiedName()))
				{
					result.setMatchPotential(1.0);
					result.setDefinition(fDefinition);
					IDefinition containingDef = CSSUtils.getContainingDefintion(occurrence, fProject);
					if (containingDef != null)
					{
						result.setContainingDefinition(containingDef);
						result.setContainer(containingDef);
					}
					return result;
				}
			}
			
			// Try to figure out if the component type of the selector matches.
			CSSOffsetInformation info = new CSSOffsetInformation(start, cssData);
			ICSSRuleSetData rule = info.getRuleSet();
			// The selector belongs to the rule containing the occurrence's start.
			String selectorHeadText = rule.getSelector();
			IProject project = (IProject)CMFactoryInternal.getManager().getProjectFor(fProject);
			IClass cls = CSSUtils.getComponentType(cssData, selectorHeadText, project);
			if (cls != null)
			{
				String clsName = cls.getQualifiedName();
				if (clsName != null && clsName.equals(fDefinition.getQualifiedName()))
				{
					// We have a match.  Make result, set location for the unqualified component name
					// (the bit after the last dot).
					clsName = clsName.substring(clsName.lastIndexOf('.')+1);
					// The span covers the unqualified class name. With a '|' namespace prefix it
					// starts just after the bar: for a rule starting at 100 with selector
					// "ns|Button", pos is 2, so the span is 103 to 109. Without a bar it starts at
					// the rule start.
					int pos = selectorHeadText.lastIndexOf('|');
					int adjust = rule.getStart();
					if (pos == -1)
					{
						result.fStart = adjust;
					}
					else
					{
						result.fStart = adjust + pos + 1; // +1 past the '|'.
					}
					
					result.fEnd = result.fStart + clsName.length();
					result.setMatchPotential(1.0);
					result.setDefinition(fDefinition);
					IDefinition containingDef = CSSUtils.getContainingDefintion(occurrence, fProject);
					if (containingDef != null)
					{
						result.setContainingDefinition(containingDef);
						result.setContainer(containingDef);
					}					
					return result;
				}
			}				

			// Else must have a matching id.
			String idName = CSSUtils.getComponentId(selectorHeadText);
			// The id is compared against the definition's qualified name.
			if (idName != null && idName.equals(fDefinition.getQualifiedName()))
			{
				// For a variable whose selector resolves to a component type, the variable's
				// resolved type must have the same qualified name, or there is no match.
				if (cls != null && fDefinition instanceof IVariable)
				{
					IVariable var = (IVariable)fDefinition;
					IType varType = var.resolveVariableType(null);
					if (varType != null && cls.getQualifiedName().equals(varType.getQualifiedName()))
					{
						// Match.
					}
					else
					{
						// No match.
						return null;
					}
				}
				
				// The span covers the first appearance of the id in the selector. For a rule
				// starting at 50 with selector "Button#myBtn", it runs from 57 to 62.
				result.fStart = rule.getStart() + selectorHeadText.indexOf(idName);
				result.fEnd = result.fStart + idName.length();
				result.setMatchPotential(1.0);
				result.setDefinition(fDefinition);
				IDefinition containingDef = CSSUtils.getContainingDefintion(occurrence, fProject);
				if (containingDef != null)
				{
					result.setContainingDefinition(containingDef);
					result.setContainer(containingDef);
				}				
				return result;
			}
		}
		
		// Do textual if requested.
		if (filter.getFindTextualMatches())
		{
			// This textual fallback also covers class nodes whose structural checks above all
			// failed.
			if (fDefinition instanceof StyleTagNode ||
					fDefinition instanceof ClassNode ||
					fDefinition instanceof EffectTagNode)
			{
				TextualOccurrence txt = new TextualOccurrence(occurrence);
				txt.setText(fDefinition.getShortName());
				// The potential of 0.4 ranks textual hits below the 1.0 given to structural
				// matches.
				txt.setMatchPotential(0.4);
				return txt;
			}
		}
		
		return null;
	}
	
	// Instance.
	private IDefinition fDefinition;
	private IProjectSpecification fProject;
}
