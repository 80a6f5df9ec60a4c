/*
 * Builds a code-model tree from the ABC bytecode in a SWC. decode sets up a silent ASC compiler
 * context, wraps the bytes in an NSAwareDecoder, and decodes each script through an
 * ABCToASNodeVisitor that reports definitions to the inner ABCVisitor. For each top-level class,
 * interface, function, variable or namespace, ABCVisitor adds a fresh PackageNode to the file
 * node, places the definition's metadata, modifiers and namespace ahead of it, and attaches
 * documentation looked up by qualified name. Imports reported before a definition are held until
 * that definition is placed, and members are appended to their class or interface. The comments
 * map is set by decode before the visitor is built and is read by the visitor's callbacks.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCCommentRef;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.AccessorNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BaseDefinitionMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;

import java.util.ArrayList;
import java.util.Map;

import macromedia.abc.Decoder;
import macromedia.abc.DecoderException;
import macromedia.asc.embedding.CompilerHandler;
import macromedia.asc.semantics.Emitter;
import macromedia.asc.util.Context;
import macromedia.asc.util.ContextStatics;

/**
 * The "entry point" for decoding SWC files and generating Code Model
 * from SWC/ABC contents
 */

public class ABCDecoder
{
    /**
     * The visitor for generating the Code Model from a SWC content.
     *
     */
    public class ABCVisitor implements IASNodeVisitor
    {
        
        /**
         * File node that receives one PackageNode per top-level definition.
         */
        private FileNode fCurrentFile;
        /**
         * Package node of the most recently placed definition. It is null until one is placed, and
         * importNode uses that null to decide whether to hold an import back.
         */
        private PackageNode fCurrentPackage;
        /**
         * Imports reported while no package node is current; processImports and
         * aboutToVisitDefinition empty it.
         */
        private ArrayList<ImportNode> fImports = new ArrayList<ImportNode>();
        
        public ABCVisitor( FileNode fileNode )
        {
            fCurrentFile = fileNode;
        }
    
        /**
         * Resets per-definition state so that held imports and the previous package node do not
         * carry over. Without this call, imports arriving after a definition go straight into that
         * earlier definition's package.
         */
        public void aboutToVisitDefinition()
        {
            fCurrentPackage = null;
            fImports.clear();
        }
   
        
        /**
         * Joins the package and the short name with a dot, or returns the short name alone when
         * the package is null or empty: "mx.controls" and "Button" give "mx.controls.Button",
         * while "" and "trace" give "trace". Passing a type's qualified name as the prefix builds
         * member keys such as "mx.controls.Button.label".
         */
        private String buildTypeQName( IDefinition def, String packageName )
        {
            StringBuilder builder = new StringBuilder();
            
            if( packageName != null && packageName.length() > 0 )
            {
                builder.append( packageName );
                builder.append( "." );
            }
            
            builder.append( def.getShortName() );
            
            return builder.toString();
        }
        
        @Override
        public void classNode(ClassNode node, String packageName)
        {
            // With a null package name nothing is added, so the class never enters the tree.
            if( packageName != null )
            {
                // A new package node is created for every definition, even when consecutive
                // definitions share a package, so one file node can hold several PackageNodes with
                // the same name.
                fCurrentPackage = new PackageNode( new IdentifierNode( packageName ), null );
                fCurrentFile.addItem( fCurrentPackage );
                
                // Contents end up ordered as metadata, modifiers, namespace, the class itself,
                // then any held imports.
                if( node.getMetaTags() != null )
                {
                    MetaTagsNode tagsNode = (MetaTagsNode)node.getMetaTags();
                    
                    fCurrentPackage.getContents().addItem( tagsNode );
                    
                    if( tagsNode != null && fComments != null )
                    {
                        IMetaTag[] tags = tagsNode.getAllTags();
                        // Each definition-style tag is cast to IDefinition for its short name and
                        // gets the comment keyed under the class name, e.g. "mx.controls.Button"
                        // plus "click" gives "mx.controls.Button.click".
                        String typeQName = buildTypeQName( node, packageName );
                        
                        for( int i = 0; i < tags.length; i++ )
                        {
                            if( tags[i] instanceof BaseDefinitionMetaTagNode )
                                ( ( BaseDefinitionMetaTagNode )tags[i] ).setICommentRef( fComments.get( buildTypeQName( ( IDefinition )tags[i], typeQName ) ) );
                        }
                    }
                }
                
                if( node.getModifiers() != null )
                {
                    // Each modifier becomes its own ModifierNode, built from its string form and
                    // placed before the definition.
                    ASModifier[] modifiers = node.getModifiers().getAllModifiers();
                    for( int i  = 0; i < modifiers.length; i++ )
                    {
                        fCurrentPackage.getContents().addItem( new ModifierNode( modifiers[i].toString() ) );
                    }
                }
                
                if( node.getNamespaceNode() != null )
                    fCurrentPackage.getContents().addItem( (NodeBase)node.getNamespaceNode() );
                
                fCurrentPackage.getContents().addItem( node );
                
                if( fComments != null )
                    node.setICommentRef( fComments.get( buildTypeQName( node, packageName ) ) );
                
                // Runs last so that held imports follow the definition in the package, and so that
                // fCurrentPackage is already set; after this, later imports go into this package
                // directly.
                processImports( packageName );
            }

       }

        @Override
        public void interfaceNode(InterfaceNode node, String packageName)
        {
            // Same placement as classNode, except that no modifiers are added and metadata tags
            // get no comments.
            if( packageName != null )
            {
                fCurrentPackage = new PackageNode( new IdentifierNode( packageName ), null );
                fCurrentFile.addItem( fCurrentPackage );
                
                if( node.getMetaTags() != null )
                    fCurrentPackage.getContents().addItem( (MetaTagsNode)node.getMetaTags() );
                
                if( node.getNamespaceNode() != null )
                    fCurrentPackage.getContents().addItem( (NodeBase)node.getNamespaceNode() );
                
                fCurrentPackage.getContents().addItem( node );
                
                if( fComments != null )
                    node.setICommentRef( fComments.get( buildTypeQName( node, packageName ) ) );
                
                processImports( packageName );
            }
        }

        @Override
        public void functionNode(FunctionNode node, String packageName)
        {
            if( packageName != null )
            {
                fCurrentPackage = new PackageNode( new IdentifierNode( packageName ), null );
                fCurrentFile.addItem( fCurrentPackage );

                // an accessor's own tags are its raw tags; getMetaTags() gives the shared ones
                IMetaTags tags = node instanceof AccessorNode ? ( ( AccessorNode )node ).getRawTags() : node.getMetaTags();
                if( tags != null )
                    fCurrentPackage.getContents().addItem( (MetaTagsNode)tags );
                
                if( node.getModifiers() != null )
                {
                    ASModifier[] modifiers = node.getModifiers().getAllModifiers();
                    for( int i  = 0; i < modifiers.length; i++ )
                    {
                        fCurrentPackage.getContents().addItem( new ModifierNode( modifiers[i].toString() ) );
                    }
                }

                if( node.getNamespaceNode() != null )
                    fCurrentPackage.getContents().addItem( (NodeBase)node.getNamespaceNode() );
                
                fCurrentPackage.getContents().addItem( node );
                
                // Here, and in variableNode and member, an empty map skips the lookup, while
                // classNode, interfaceNode and namespaceNode look up whenever the map is non-null.
                if( fComments != null && fComments.size() > 0 )
                    node.setICommentRef( fComments.get( buildTypeQName( node, packageName ) ) );
                
                processImports( packageName );
            }
        }

        @Override
        public void variableNode(VariableNode node, String packageName)
        {
            if( packageName != null )
            {
                fCurrentPackage = new PackageNode( new IdentifierNode( packageName ), null );
                fCurrentFile.addItem( fCurrentPackage );

                if( node.getMetaTags() != null )
                    fCurrentPackage.getContents().addItem( (MetaTagsNode)node.getMetaTags() );
                
                if( node.getModifiers() != null )
                {
                    ASModifier[] modifiers = node.getModifiers().getAllModifiers();
                    for( int i  = 0; i < modifiers.length; i++ )
                    {
                        fCurrentPackage.getContents().addItem( new ModifierNode( modifiers[i].toString() ) );
                    }
                }

                if( node.getNamespaceNode() != null )
                    fCurrentPackage.getContents().addItem( (NodeBase)node.getNamespaceNode() );
                
                // The comment is attached before the node is added to the package, the reverse of
                // the other callbacks; the resulting contents order is unchanged.
                if( fComments != null && fComments.size() > 0 )
                    node.setICommentRef( fComments.get( buildTypeQName( node, packageName ) ) );
                
                fCurrentPackage.getContents().addItem( node );
                
                processImports( packageName );
            }
        }

        @Override
        public void namespaceNode(NamespaceNode node, String packageName)
        {
            if( packageName != null )
            {
                fCurrentPackage = new PackageNode( new IdentifierNode( packageName ), null );
                fCurrentFile.addItem( fCurrentPackage );

                // The namespace definition's own qualifying namespace, if any, is placed ahead of
                // it.
                if( node.getNamespaceNode() != null )
                    fCurrentPackage.getContents().addItem( (NodeBase)node.getNamespaceNode() );
                
                fCurrentPackage.getContents().addItem( node );
                
                if( fComments != null )
                    node.setICommentRef( fComments.get( buildTypeQName( node, packageName ) ) );
                
                processImports( packageName );
            }
        }

        @Override
        public void member(IDefinition node, IType parent, String packageName)
        {
            // In a class, modifiers and namespace come from any BaseDefinitionNode member; in an
            // interface, only FunctionNode members contribute them. A parent of any other type
            // gets nothing added, but the comment lookup below still runs.
            // an accessor's own tags are its raw tags; getMetaTags() gives the shared ones
            IMetaTags tags = node instanceof AccessorNode ? ( ( AccessorNode )node ).getRawTags() : node.getMetaTags();
            if( parent instanceof ClassNode )
            {
                if( tags != null )
                    ( ( ClassNode )parent ).getContents().addItem( ( MetaTagsNode )tags );
                
                if( node instanceof BaseDefinitionNode )
                {	
                    if( ( ( BaseDefinitionNode )node ).getModifiers() != null )
                    {
                        ASModifier[] modifiers = ( (BaseDefinitionNode)node ).getModifiers().getAllModifiers();
                        for( int i  = 0; i < modifiers.length; i++ )
                        {
                            ( ( ClassNode )parent ).getContents().addItem( new ModifierNode( modifiers[i].toString() ) );
                        }
                    }
                    
                    if( ( (BaseDefinitionNode)node ).getNamespaceNode() != null )
                        ( ( ClassNode )parent ).getContents().addItem( (NodeBase)( (BaseDefinitionNode)node ).getNamespaceNode() );
                }
                
                ( ( ClassNode )parent ).getContents().addItem( (NodeBase)node );
            }
            else if( parent instanceof InterfaceNode )
            {
                if( tags != null )
                    ( ( InterfaceNode )parent ).getContents().addItem( ( MetaTagsNode )tags );
                
                if( node instanceof FunctionNode )
                {	
                    if( ( ( FunctionNode )node ).getModifiers() != null )
                    {
                        ASModifier[] modifiers = ( (FunctionNode)node ).getModifiers().getAllModifiers();
                        for( int i  = 0; i < modifiers.length; i++ )
                        {
                            ( ( InterfaceNode )parent ).getContents().addItem( new ModifierNode( modifiers[i].toString() ) );
                        }
                    }
                    
                    if( ( (FunctionNode)node ).getNamespaceNode() != null )
                        ( ( InterfaceNode )parent ).getContents().addItem( (NodeBase)( (FunctionNode)node ).getNamespaceNode() );
                }
                
                ( ( InterfaceNode )parent ).getContents().addItem( (NodeBase)node );
            }
            
            if( fComments != null && fComments.size() > 0 )
            {
                // The member key is the parent's qualified name plus the member's short name, e.g.
                // package "mx.core", type "UIComponent" and member "width" give
                // "mx.core.UIComponent.width".
                String typeQName = buildTypeQName( parent, packageName );
                
                ( ( BaseDefinitionNode )node ).setICommentRef( fComments.get( buildTypeQName( node, typeQName ) ) );
            }
        }

        @Override
        public void importNode(ImportNode node)
        {
            // Imports that arrive after a definition has been placed in this round go straight
            // into its package; earlier ones are held for processImports.
            if( fCurrentPackage != null )
            {
                fCurrentPackage.getContents().addItem( node );
            }
            else
            {
                fImports.add( node );
            }
        }
        
        /**
         * Callers only reach this with a non-null package name, which compareTo needs. Held
         * imports whose target package equals the definition's package are dropped: for a
         * definition in "mx.core", an import targeting "mx.core" is skipped and one targeting
         * "flash.events" is added.
         */
        private void processImports( String packageName )
        {
            int importsSize = fImports.size();
            
            if( importsSize > 0 )
            {
                for( int i = 0; i < importsSize; i++ )
                {
                    ImportNode importNode = ( ImportNode )fImports.get( i );
                    
                    if( importNode.getImportTarget().getTargetPackage().compareTo( packageName ) != 0 )
                        fCurrentPackage.getContents().addItem( importNode );
                }
            }
            
            // Cleared in every case, so imports that were dropped are not offered to the next
            // definition.
            fImports.clear();
        }
    }
    
    /**
     * Created once per ABCDecoder; the same instance is handed to the node visitor on every decode
     * call and is exposed through getContext.
     */
    private DecoderContext fContext = new DecoderContext();
    
    public DecoderContext getContext()
    {
        return fContext;
    }
    
    /**
     * Set by each decode call and read by the ABCVisitor callbacks; when it is null, no comment
     * references are attached.
     */
    Map<String, SWCCommentRef> fComments;

    public void decode( SWCFileNode fileNode, byte[] bytes, String swfName, Map<String, SWCCommentRef> comments ) throws DecoderException
    {
        fComments = comments;
        
        // A fresh compiler context is built for every call, so nothing from one decode's context
        // reaches the next.
        Context context = new Context(new ContextStatics());
        Emitter emitter = new Emitter();
        context.setEmitter(emitter);
        context.setPath("");
        // Both handler methods are empty, so compiler errors and warnings are discarded; only a
        // DecoderException thrown while decoding a script is reported.
        context.setHandler( new CompilerHandler()
        {
            @Override
            public void error(String filename, int ln, int col, String msg,
                    String source)
            {
            }

            @Override
            public void warning(String filename, int ln, int col, String msg,
                    String source)
            {
            }
            
        });
        
        // This is a static flag, so it applies to every Context in the JVM, not just this one.
        ContextStatics.useVerboseErrors = false;
        context.setScriptName(swfName);
        NSAwareDecoder decoder = new NSAwareDecoder(bytes, context);
        // Reads the script table from the Decoder wrapped inside NSAwareDecoder; its size bounds
        // the loop below.
        Decoder.ScriptInfo scriptInfo = decoder.decoder.scriptInfo;

        ABCVisitor visitor = new ABCVisitor( fileNode );
        // The node visitor turns decoded ABC into nodes and passes definitions to the visitor; it
        // also receives the file node's Flex version.
        ABCToASNodeVisitor nodeVisitor = new ABCToASNodeVisitor( fContext, decoder, visitor, fileNode.getFlexVersion() );
        int len = scriptInfo.size();

        for (int i = 0; i < len; i++)
        {
            // a script that fails to decode is logged and skipped
            try
            {
                scriptInfo.decode(i, nodeVisitor);
            }
            catch( DecoderException e )
            {
                // The log names both the SWF and the file, e.g. "Could not decode library.swf in
                // /libs/a.swc", or the SWF alone when the file node has no path.
                String fullName = fileNode.getPath();
               
                if( fullName == null )
                    fullName = swfName;
                else
                    fullName = swfName + " in " + fullName;
               
                CMFactoryInternal.getWorkspace().log( "Could not decode " + fullName, e );
            }
        }
        
    }
}
